/*
 * Checks FavoriteManager. A favorite is a pair of two strings that is kept only once and listed in
 * a CSV in the order added. Favorites outlive the instance that added them, and the limit dialog
 * appears only once 20 are stored.
 */
package jp.gr.shimamura.shimacolle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {

    @Test
    public void addsOnceAndRemoves() {
        FavoriteManager manager = new FavoriteManager();
        manager.addFavorite("001", "A1");
        manager.addFavorite("001", "A1");
        manager.addFavorite("002", "B2");
        // The repeated add leaves one entry. Each pair is written as its second argument, a dash,
        // then its first, e.g. "A1-001".
        assertEquals("A1-001,B2-002", manager.getFavoritesCsv());

        manager.removeFavorite("001", "A1");
        assertFalse(manager.containsFavorite("001", "A1"));
        assertTrue(manager.containsFavorite("002", "B2"));
        assertEquals("B2-002", manager.getFavoritesCsv());
    }

    @Test
    public void keptAcrossANewInstance() {
        new FavoriteManager().addFavorite("001", "A1");

        // A fresh instance sees the entry, so entries outlive the instance that added them.
        FavoriteManager reloaded = new FavoriteManager();
        assertTrue(reloaded.containsFavorite("001", "A1"));
        assertEquals("A1-001", reloaded.getFavoritesCsv());
    }

    @Test
    public void twentyIsTheLimit() {
        // A real activity, set up through its lifecycle, hosts the dialog.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FavoriteManager manager = new FavoriteManager();
        // The same first argument with 19 different second ones counts as 19 entries.
        for (int i = 0; i < 19; i++) {
            manager.addFavorite("001", "S" + i);
        }
        assertFalse(manager.showLimitDialogIfFull(activity));
        // At 19 entries no dialog has been created at all.
        assertNull(ShadowDialog.getLatestDialog());

        manager.addFavorite("001", "S19");
        assertTrue(manager.showLimitDialogIfFull(activity));
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
