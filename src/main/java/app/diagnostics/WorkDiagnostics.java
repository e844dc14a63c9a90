/*
 * Builds a tab-separated text table describing the given work specs. For each spec it combines the
 * id, the worker class name, the system job id, the state, and the unique work names and tags. The
 * job id comes from the system-id lookup, the unique names from a direct SQL query on the work
 * database, and the tags from the tag DAO.
 */
package app.diagnostics;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.model.WorkTagDao;

public abstract class WorkDiagnostics {
    /**
     * Logger.tagWithPrefix adds WorkManager's log prefix to the given name.
     */
    public static final String TAG = Logger.tagWithPrefix("DiagnosticsWrkr");

    public static final String buildReport(WorkDatabase workDatabaseManager, WorkTagDao tagProcessor, SystemIdInfoDao systemIdInfoRepo, ArrayList requests) {
        // The header starts with a newline, and each row also begins with one, so every record
        // sits on its own line. An empty request list returns only the header.
        StringBuilder sb = new StringBuilder("\n Id \t Class Name\t Job Id\t State\t Unique Name\t Tags\t");
        Iterator it = requests.iterator();
        while (it.hasNext()) {
            WorkSpec workSpec = (WorkSpec) it.next();
            WorkGenerationalId generationalId = WorkSpecKt.generationalId(workSpec);
            String workSpecId = workSpec.id;
            SystemIdInfo systemIdInfoOrNull = systemIdInfoRepo.getSystemIdInfo(generationalId);
            // A spec with no system id entry gets a null jobId, which string concatenation prints
            // as "null".
            Integer jobId = systemIdInfoOrNull != null ? Integer.valueOf(systemIdInfoOrNull.systemId) : null;
            // Look up the unique work names bound to this work spec
            RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT name FROM workname WHERE work_spec_id=?", 1);
            acquire.bindString(1, workSpecId);
            // The database must really be a WorkDatabase_Impl. Any other WorkDatabase throws
            // ClassCastException here.
            RoomDatabase roomDatabase = (WorkDatabase_Impl) workDatabaseManager;
            // Room throws if this blocking query runs inside a suspending transaction on this
            // thread.
            roomDatabase.assertNotSuspendingTransaction();
            Cursor query = roomDatabase.query(acquire, null);
            ArrayList arrayList;
            try {
                // The count sizes the list to the number of returned rows. Column 0 is the name
                // selected by the query.
                arrayList = new ArrayList(query.getCount());
                while (query.moveToNext()) {
                    arrayList.add(query.getString(0));
                }
            } finally {
                // Closing the cursor and releasing the query in finally returns both resources
                // even when reading a row throws.
                query.close();
                acquire.release();
            }
            // A limit of -1 means no truncation, so the "..." marker is never added. For example,
            // names a and b give "a,b", and an empty list gives an empty string.
            String uniqueNames = CollectionsKt.joinToString(arrayList, ",", "", "", -1, "...", null);
            String tags = CollectionsKt.joinToString(tagProcessor.getTagsForWorkSpecId(workSpecId), ",", "", "", -1, "...", null);
            // Each field is followed by a tab and a space. The columns therefore line up with the
            // header only in order, not in width.
            sb.append("\n" + workSpecId + "\t " + workSpec.workerClassName + "\t " + jobId + "\t " + workSpec.state.name() + "\t " + uniqueNames + "\t " + tags + "\t");
        }
        return sb.toString();
    }
}
