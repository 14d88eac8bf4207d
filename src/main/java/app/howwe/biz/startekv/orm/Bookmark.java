/*
 * A Sugar ORM record whose five string fields are saved as table columns.
 */
package app.howwe.biz.startekv.orm;

import com.orm.SugarRecord;

public class Bookmark extends SugarRecord {
    String subtitle,title,articleid,articlejson,content;

}
