/*
 * Exercises the photo pager screen, mostly opened the way a grid tap opens it. It reads live pages
 * through the adapter's fragment references. It checks the first page shown, caption toggling
 * across live pages and across a recreate, and sharing from the menu and the long-press menu. It
 * also covers the wallpaper action when no app takes attach data, the Up arrow, a theme under
 * which Up is off, and a device without wallpaper.
 */
package com.mivorio.dev570801.app660701;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The pager: pages, captions, its share and wallpaper actions, and Up. */
@RunWith(RobolectricTestRunner.class)
public class PagerTest {

	/** Opens the pager as a tap on the grid's cell at a position does. */
	private static ActivityController<Gallery105095_Content> openFromGrid(int position) throws Exception {
		Gallery105095 index = (Gallery105095) Screens.launch().get();
		Screens.cell(index, position).performClick();
		// The grid's started intent is reused, so the pager sees exactly the extras a tap sends.
		return Robolectric.buildActivity(Gallery105095_Content.class, shadowOf(index).getNextStartedActivity()).setup();
	}

	private static View page(Gallery105095_Content pager, int position) {
		return pager.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	private static int captionVisibility(Gallery105095_Content pager, int position) {
		return page(pager, position).findViewById(R.id.caption).getVisibility();
	}

	@Test
	public void opensAtTheTappedPageWithItsPhotoTitleAndCaption() throws Exception {
		Gallery105095_Content pager = openFromGrid(1).get();
		assertEquals(1, pager.pager.getCurrentItem());
		assertEquals(20, pager.pager.getPageMargin()); // 20 dp at density 1
		View page = page(pager, 1);
		assertEquals("Forest", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("Green trees in summer.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
		final ImageView photo = page.findViewById(R.id.photo);
		// Passes once the loaded photo has reached the page's ImageView.
		Screens.settle(() -> photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void withoutAPositionItOpensOnTheFirstPage() {
		// Built with no intent extras, so no position is passed.
		Gallery105095_Content pager = Robolectric.buildActivity(Gallery105095_Content.class).setup().get();
		assertEquals(0, pager.pager.getCurrentItem());
		assertEquals("Sunset", ((TextView) page(pager, 0).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveARecreate() throws Exception {
		ActivityController<Gallery105095_Content> controller = openFromGrid(2);
		assertEquals(View.VISIBLE, captionVisibility(controller.get(), 2));
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, captionVisibility(controller.get(), 2));
		// Page 1, next to the current page 2, is live and is hidden too, so the toggle reaches
		// every live page.
		assertEquals(View.GONE, captionVisibility(controller.get(), 1));

		// Recreating rebuilds the fragments from their saved arguments, where the caption flag was
		// stored.
		controller.recreate();
		Gallery105095_Content pager = controller.get();
		// Idling lets the restored pages create their views before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, captionVisibility(pager, 1));
		assertEquals(View.GONE, captionVisibility(pager, 2));
		// Page 0 was not live; it must come up hidden too, so a newly built page takes the
		// screen's current caption state.
		pager.pager.selectPage(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, captionVisibility(pager, 0));
		shadowOf(pager).clickMenuItem(R.id.captions);
		// One toggle shows captions again on both live pages.
		assertEquals(View.VISIBLE, captionVisibility(pager, 0));
		assertEquals(View.VISIBLE, captionVisibility(pager, 1));
	}

	@Test
	public void shareFromTheOptionsItemAndFromALongPressOnThePhoto() throws Exception {
		Gallery105095_Content pager = openFromGrid(2).get();
		Menu menu = shadowOf(pager).getOptionsMenu();
		// Both actions are in the options menu while the device supports wallpaper.
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share));

		// Position 2 is sea.jpg, so both routes must send that file.
		shadowOf(pager).clickMenuItem(R.id.share);
		assertTrue(Screens.sentPhoto(shadowOf(pager).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/sea.jpg"));
		Screens.pickContextItem(page(pager, 2).findViewById(R.id.photo), R.string.photo_context_menu_share);
		assertTrue(Screens.sentPhoto(shadowOf(pager).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/sea.jpg"));
	}

	@Test
	public void withoutAttachDataTheWallpaperIsSetFromThePhotoAndToastedOnce() throws Exception {
		// Granted up front, so the wallpaper pick goes straight to setting it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery105095_Content pager = openFromGrid(0).get();
		// From here startActivity throws for an intent that no activity resolves, so the app must
		// take its own route.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		Screens.pickContextItem(page(pager, 0).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
		// The photo reached the shadow WallpaperManager as the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(pager)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Two change broadcasts must yield a single toast.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAttachDataTheSystemWallpaperChooserTakesOver() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ComponentName picker = new ComponentName("com.example.wallpapers", "com.example.wallpapers.Picker");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registers an activity that answers ACTION_SET_WALLPAPER; the default category lets an
		// implicit startActivity reach it.
		pm.addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(picker, filter);
		Gallery105095_Content pager = openFromGrid(1).get();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
		// With attach data unresolved but a chooser present, the menu action hands over to that
		// chooser.
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(pager).getNextStartedActivity().getAction());
	}

	@Test
	public void upReturnsToTheGrid() throws Exception {
		Gallery105095_Content pager = openFromGrid(0).get();
		assertTrue((pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(pager).clickMenuItem(android.R.id.home);
		// Up starts the grid with CLEAR_TOP and finishes the pager.
		Intent up = shadowOf(pager).getNextStartedActivity();
		assertEquals(Gallery105095.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(pager.isFinishing());
	}

	@Test
	public void underAnotherThemeNoUpShows() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo info = pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), Gallery105095_Content.class), 0);
		// Rewrites the pager's declared theme in the package manager before it is built.
		info.theme = android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar;
		shadowOf(pm).addOrUpdateActivity(info);
		Gallery105095_Content pager = Robolectric.buildActivity(Gallery105095_Content.class).setup().get();
		// Under this theme the Up flag is off and a home press starts nothing.
		assertEquals(0, pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		shadowOf(pager).clickMenuItem(android.R.id.home);
		assertNull(shadowOf(pager).getNextStartedActivity());
	}

	@Test
	public void whereTheDeviceHasNoWallpaperTheActionIsGone() {
		// With wallpaper unsupported, which DeviceCapabilities reads, the wallpaper item is left
		// out while share stays.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(WallpaperManager.class)).setIsWallpaperSupported(false);
		Gallery105095_Content pager = Robolectric.buildActivity(Gallery105095_Content.class).setup().get();
		assertNull(shadowOf(pager).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		assertNotNull(shadowOf(pager).getOptionsMenu().findItem(R.id.share));
	}
}
