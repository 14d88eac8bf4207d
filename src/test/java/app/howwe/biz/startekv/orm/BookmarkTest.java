/*
 * Checks that a Bookmark saved through Sugar ORM can be read back, both by listing the table and
 * by the id that save() returned.
 */
package app.howwe.biz.startekv.orm;

import com.orm.SugarRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    @Test
    public void savedBookmarkIsReadBack() {
        Bookmark bookmark = new Bookmark();
        bookmark.title = "New course record set";
        bookmark.articleid = "104";
        // save() returns the new row's id, which findById uses below.
        long id = bookmark.save();

        List<Bookmark> all = SugarRecord.listAll(Bookmark.class);
        assertEquals(1, all.size());
        assertEquals("104", all.get(0).articleid);
        assertEquals("New course record set", SugarRecord.findById(Bookmark.class, id).title);
    }
}
