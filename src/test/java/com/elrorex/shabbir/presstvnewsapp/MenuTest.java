/*
 * Tests how AppState.loadConfig turns a JSON config into the menu tree, and how PMain's menu list
 * shows and folds that tree. CONFIG is written with single quotes, which the loader accepts, and
 * uses a sectionlink template containing {0}. loadConfig takes a width and the text and reports
 * success as a boolean. Every test works on the shared MyApp.state, and Start.settle runs after
 * each one.
 */
package com.elrorex.shabbir.presstvnewsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.elrorex.shabbir.presstvnewsapp.PageMain.PMain;
import com.elrorex.shabbir.presstvnewsapp.model.AppState;
import com.elrorex.shabbir.presstvnewsapp.model.Category;

import java.util.ArrayList;
import java.util.List;

import newsportal.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Three categories: World has two sections, one of them with its own sectionlink; Farsi is
     * marked rtl and has one section; Sport has no sections.
     */
    static final String CONFIG = "{'live':'L','audio':'A','about':'B','breakingnews':'N','imageprefix':'I',"
            + "'videoprefix':'V','email':'E','sectionlink':'http://127.0.0.1:9/s/{0}','schedule':'S',"
            + "'ureport':'U','search':'Q','devicetoken':'T','commenturl':'C','shareurl':'H','menu':["
            + "{'id':'1','name':'World','sections':[{'id':'11','name':'Europe'},{'id':'12','name':'Asia','sectionlink':'X{0}'}]},"
            + "{'id':'2','name':'Farsi','rtl':true,'sections':[{'id':'21','name':'Iran'}]},"
            + "{'id':'3','name':'Sport'}]}";

    /**
     * Maps menu nodes to their titles; every element must be a Category, or the cast throws.
     */
    static List<String> titles(List<?> categories) {
        List<String> result = new ArrayList<String>();
        for (Object category : categories)
            result.add(((Category) category).title);
        return result;
    }

    static List<String> labels(ListView list) {
        return Start.rows(list, R.id.textView);
    }

    @After
    public void settle() throws Exception {
        Start.settle();
    }

    @Test
    public void configBuildsTheMenuTree() {
        AppState state = MyApp.state;
        assertTrue(state.loadConfig(1080, CONFIG));
        assertTrue(state.loaded);
        assertEquals("http://127.0.0.1:9/s/{0}", state.sectionLink);
        // After the config's categories, the menu adds fixed entries, with separator entries
        // titled "" before Search and at the end, 13 in all.
        assertEquals(List.of("World", "Farsi", "Sport", "", "Search", "Breaking News", "Schedule",
                "Stream Audio", "Favorite", "UReport", "Feedback", "About", ""), titles(state.root.children));
        // Only Sport, which has no sections, is a direct leaf of root; World and Farsi hold their
        // sections as their own leaves.
        assertEquals(List.of("Sport"), titles(state.root.leaves));
        Category world = (Category) state.root.children.get(0);
        // Loading makes the first category the current one.
        assertSame(world, state.currentCategory);
        assertEquals(List.of("Europe", "Asia"), titles(world.leaves));
        assertEquals("X{0}", ((Category) world.leaves.get(1)).sectionLink);
        // Sections sit at depth 2, one level below their category.
        assertEquals(2, ((Category) world.leaves.get(0)).depth);
        Category iran = (Category) ((Category) state.root.children.get(1)).leaves.get(0);
        // Sections take rtl from their category: Iran under Farsi is rtl, while Europe under World
        // is not.
        assertTrue(iran.rtl);
        assertFalse(((Category) world.leaves.get(0)).rtl);
        // Looking up section id 21 answers the Farsi category that holds it.
        assertSame(state.root.children.get(1), state.root.findById(21));
        assertEquals(List.of("Search Result"), titles(state.searchNode.leaves));
        // The search node carries the action "search" and a single Search Result leaf that results
        // are listed under.
        assertEquals("search", state.searchNode.action);
        // A second load rebuilds the menu rather than adding to it.
        assertTrue(state.loadConfig(1080, CONFIG));
        assertEquals(13, state.root.children.size());
    }

    @Test
    public void configMissingAKeyIsRefused() {
        AppState state = MyApp.state;
        // Dropping only the shareurl key makes the load fail and leaves loaded false.
        assertFalse(state.loadConfig(1080, CONFIG.replace("'shareurl':'H',", "")));
        assertFalse(state.loaded);
        // Text that is not JSON is refused with false rather than an exception.
        assertFalse(state.loadConfig(1080, "not json"));
    }

    @Test
    public void menuStartsFoldedAndToggleUnfoldsIndented() {
        MyApp.state.loadConfig(1080, CONFIG);
        PMain main = Robolectric.buildActivity(PMain.class).setup().get();
        ListView list = main.findViewById(R.id.listViewMenu);
        // Rows are indented three spaces. "+" marks a folded category that has sections,
        // separators show as "|", and Favorite shows its count in brackets.
        assertEquals(List.of("   + World", "   + Farsi", "   Sport", "|", "Search", "Breaking News",
                "Schedule", "Stream Audio", "Favorite ( 0 )", "UReport", "Feedback", "About", "|"), labels(list));
        // Clicking the row's view unfolds World: "+" becomes "-" and its sections appear indented
        // three more spaces. A second click folds it back.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(List.of("   - World", "      Europe", "      Asia", "   + Farsi"), labels(list).subList(0, 4));
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("   + Farsi", labels(list).get(1));
    }
}
