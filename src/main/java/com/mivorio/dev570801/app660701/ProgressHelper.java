package com.mivorio.dev570801.app660701;

/** Progress shown while a photo loads; the pager keeps a field of this type and shows none yet. */
public final class ProgressHelper {
}
