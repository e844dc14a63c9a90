package app.diagnostics;

import android.database.Cursor;

import androidx.compose.material3.b_2;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.impl.WorkDatabase_Impl;

import d2.w;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

import m2.f_2;
import m2.g_2;
import m2.i;
import m2.j_2;
import m2.l_2;
import m2.p_2;
import m2.u;

public abstract class WorkDiagnostics {
    public static final String TAG = w.e("DiagnosticsWrkr");

    /**
     * Builds a tab-separated table with the header first and one row per request, so an empty list
     * yields only the header.
     */
    public static final String buildReport(l_2 workDatabaseManager, u tagProcessor, i systemIdInfoRepo, ArrayList requests) {
        StringBuilder sb = new StringBuilder("\n Id \t Class Name\t Job Id\t State\t Unique Name\t Tags\t");
        Iterator it = requests.iterator();
        while (it.hasNext()) {
            p_2 workSpec = (p_2) it.next();
            j_2 generationalId = f_2.o(workSpec);
            String workSpecId = workSpec.a;
            g_2 systemIdInfoOrNull = systemIdInfoRepo.a(generationalId);
            // A spec with no system id info gets a null job id, which appears as "null" in its
            // row.
            Integer jobId = systemIdInfoOrNull != null ? Integer.valueOf(systemIdInfoOrNull.c) : null;
            // Look up the unique work names bound to this work spec
            RoomSQLiteQuery acquire = RoomSQLiteQuery.i(1, "SELECT name FROM workname WHERE work_spec_id=?");
            acquire.bindString(1, workSpecId);
            RoomDatabase roomDatabase = (WorkDatabase_Impl) workDatabaseManager.a;
            // Room rejects this blocking query when called from inside a suspending transaction.
            roomDatabase.assertNotSuspendingTransaction();
            Cursor query = roomDatabase.query(acquire, null);
            ArrayList arrayList;
            try {
                arrayList = new ArrayList(query.getCount());
                while (query.moveToNext()) {
                    arrayList.add(query.getString(0));
                }
            } finally {
                query.close();
                acquire.release();
            }
            String uniqueNames = CollectionsKt.q(arrayList, ",", null, null, null, 62);
            String tags = CollectionsKt.q(tagProcessor.c(workSpecId), ",", null, null, null, 62);
            // Row fields follow the header column order and end with a tab, like the header.
            sb.append("\n" + workSpecId + "\t " + workSpec.c + "\t " + jobId + "\t " + b_2.B(workSpec.b) + "\t " + uniqueNames + "\t " + tags + "\t");
        }
        String sb2 = sb.toString();
        return sb2;
    }
}
