/*
 * Robolectric tests of the emoji panel in the running IME. They cover opening it with the -123456
 * key or a swipe up, and switching groups by tab or by page, with the tab icons changing to match.
 * They also check that tapped emoji are inserted and deleted as whole units, and that holding the
 * panel's delete icon repeats deletion. Time is controlled by idling the main looper for exact
 * milliseconds, which makes the repeat timing checkable.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvodex.keyboardsamsung.galaxykeyboard.custom.KeyboardViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {
    /**
     * A code point above U+FFFF, so Character.toChars gives two UTF-16 chars. US_FLAG joins two
     * such code points into four chars.
     */
    static final String GRINNING = new String(Character.toChars(0x1f600));
    static final String US_FLAG = new String(Character.toChars(0x1f1fa)) + new String(Character.toChars(0x1f1f8));

    /**
     * Each call builds a fresh host, so panel state does not leak between tests.
     */
    static ImeHost openPanel() {
        ImeHost host = new ImeHost();
        host.tap(-123456);
        return host;
    }

    /**
     * Only works for drawables loaded from a resource, because the shadow records the id they were
     * created from.
     */
    static int iconOf(ViewGroup tabs, int index) {
        return shadowOf(((ImageView) tabs.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    /** Shows the group's page and taps its index-th emoji. */
    static void tapEmoji(ImeHost host, int group, int index) {
        // setCurrentItem with smoothScroll false jumps straight to the page, and the 100 ms idle
        // lets the pager lay it out.
        ViewPager pager = host.ime.keyboardHost.rootView.findViewById(R.id.viewEmoji);
        pager.setCurrentItem(group, false);
        ImeHost.idleFor(100);
        // The pager keeps several pages as children in no fixed order, so the page on screen is
        // the one whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                // The grid is expected two levels inside the page. index counts visible child
                // views, so it only matches the item index while the grid is not scrolled.
                RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(0);
                grid.getChildAt(index).performClick();
                ImeHost.idle();
                return;
            }
        }
        // Reached when no child sits at the scroll offset, for example when the page has not been
        // laid out yet.
        throw new AssertionError("page not shown");
    }

    @Test
    public void emojiKeyAndSwipeUpSwapTheLettersForThePanel() {
        ImeHost host = openPanel();
        KeyboardViewController keys = host.ime.keyboardHost;
        // The panel replaces the letter keys: one is gone while the other is visible.
        assertEquals(View.GONE, keys.keyboardView.getVisibility());
        assertEquals(View.VISIBLE, keys.emojiContainer.getVisibility());
        // The iKeyboard icon swaps back to the letters.
        keys.rootView.findViewById(R.id.iKeyboard).performClick();
        assertEquals(View.VISIBLE, keys.keyboardView.getVisibility());
        assertEquals(View.GONE, keys.emojiContainer.getVisibility());
        // A swipe up opens the panel again, the same as the emoji key.
        keys.keyboardListener.swipeUp();
        assertEquals(View.GONE, keys.keyboardView.getVisibility());
        assertEquals(View.VISIBLE, keys.emojiContainer.getVisibility());
    }

    @Test
    public void oneTabPerGroupAndATapOrAPageHighlightsItsIcon() {
        ImeHost host = openPanel();
        ViewGroup tabs = host.ime.keyboardHost.rootView.findViewById(R.id.scrollViewEmoji);
        ViewPager pager = host.ime.keyboardHost.rootView.findViewById(R.id.viewEmoji);
        // Nine groups give nine tabs and nine pages.
        assertEquals(9, tabs.getChildCount());
        assertEquals(9, pager.getAdapter().getCount());
        // The selected tab shows the plain icon and the others show the _n variant. At start, tab
        // 0 is selected.
        assertEquals(R.drawable.e_body, iconOf(tabs, 0));
        assertEquals(R.drawable.e_couple_n, iconOf(tabs, 1));
        // A tab tap moves the pager and swaps the two tabs' icons.
        tabs.getChildAt(3).performClick();
        ImeHost.idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.e_house, iconOf(tabs, 3));
        assertEquals(R.drawable.e_body_n, iconOf(tabs, 0));
        // Paging alone, without a tab tap, must also update the icons.
        pager.setCurrentItem(8);
        ImeHost.idle();
        assertEquals(R.drawable.e_symbol, iconOf(tabs, 8));
        assertEquals(R.drawable.e_house_n, iconOf(tabs, 3));
    }

    @Test
    public void aTapInsertsTheEmojiOfItsFileNameOneOrTwoCodePoints() {
        ImeHost host = openPanel();
        // Group 6, item 0 is expected to insert GRINNING; group 2, item 1 then adds US_FLAG after
        // it.
        tapEmoji(host, 6, 0);
        assertEquals(GRINNING, host.text());
        tapEmoji(host, 2, 1);
        assertEquals(GRINNING + US_FLAG, host.text());
    }

    @Test
    public void backspaceRemovesAnInsertedEmojiAsOneUnit() {
        ImeHost host = openPanel();
        // Back to the letters to type "a", then the panel again, so the text is a letter followed
        // by two emoji.
        host.ime.keyboardHost.rootView.findViewById(R.id.iKeyboard).performClick();
        host.type("a");
        host.tap(-123456);
        tapEmoji(host, 2, 1);
        tapEmoji(host, 6, 0);
        host.ime.keyboardHost.rootView.findViewById(R.id.iKeyboard).performClick();
        // -5 is the delete key. The first press removes the two-char GRINNING and the second
        // removes the four-char flag, each in one step.
        host.tap(-5);
        assertEquals("a" + US_FLAG, host.text());
        host.tap(-5);
        assertEquals("a", host.text());
    }

    @Test
    public void holdingThePanelsDeleteIconDeletesEveryHundredMillisecondsUntilRelease() {
        ImeHost host = new ImeHost();
        host.type("abcdef");
        host.tap(-123456);
        View delete = host.ime.keyboardHost.rootView.findViewById(R.id.iDel);
        long now = SystemClock.uptimeMillis();
        // Timeline: the touch goes down at 0 and deletions are expected at 100, 200 and 300 ms. At
        // 99 ms nothing is deleted, at 100 ms one char is gone, and by 300 ms three are gone.
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ImeHost.idleFor(99);
        assertEquals("abcdef", host.text());
        ImeHost.idleFor(1);
        assertEquals("abcde", host.text());
        ImeHost.idleFor(200);
        assertEquals("abc", host.text());
        // Lifting the finger stops the repeat: 500 ms more leaves the text unchanged.
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 5, 5, 0));
        ImeHost.idleFor(500);
        assertEquals("abc", host.text());
    }
}
