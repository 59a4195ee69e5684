package com.mivorio.dev570801.app660701;

/** The type of the pager's progress field; the pager never sets it, so nothing is shown. */
public final class ProgressHelper {
}
