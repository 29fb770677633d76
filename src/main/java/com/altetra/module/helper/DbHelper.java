/*
 * Stores practice-test data in one SQLite file through a single shared helper from getInstance.
 * There are four tables: test sessions, per-question selections, questions, and answer options. A
 * session row is inserted first and its id read back with selectIdForSession. Selections are then
 * written and changed per question by that id, and the elapsed time is stored last. Every method
 * reassigns the shared db field from getWritableDatabase or getReadableDatabase, and close()
 * closes whatever handle that field last held.
 */
package com.altetra.module.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * The single helper shared by all callers, created lazily by getInstance.
     */
    private static DbHelper sInstance;


    /**
     * Raising this value makes onUpgrade run, and that drops and recreates every table, so stored
     * questions, sessions and selections are lost.
     */
    private static final int DATABASE_VERSION = 1;


    private static final String DATABASE_NAME = "practice_test_paper.db";


    // Tables Used in practice Tests  ------------

    private static final String TABLE_TEST_START = "table_test_start";
    /**
     * selectIdForSession and checkWheatherIDPresentornot write table and column names literally in
     * their SQL, so renaming these constants must be matched there.
     */
    private static final String TABLE_SESSION_TEST = "table_session_test";
    private static final String TABLE_PRACTICE_QUESTIONS = "practice_questions";
    private static final String TABLE_PRACTICE_ANSWERS = "practice_answers";

    //TABLE TEST START
    private static final String ID_TEST = "test_running_id";
    /**
     * A selection row is located by the pair of question id and session id. No unique constraint
     * covers that pair, so duplicates can exist, and reads use the first matching row.
     */
    private static final String QUESTION_ID_TEST_START = "question_id_test_start";
    private static final String SELECTED_OPTION_TEST_START = "selected_option_test_start";
    private static final String TEST_START_ID = "test_start_id";


    //TABLE SESSION TEST

    private static final String SESSION_ID = "session_id";
    private static final String SESSION_COURSE_NAME = "session_course_name";
    private static final String SESSION_TEST_NAME = "session_test_paper_name";
    private static final String ATTEMPTED_COURSE_ID = "course_id";
    private static final String ELAPSED_TIME = "time_taken";


    // TABLES Questions

    private static final String QUESTION_ID = "question_id";
    /**
     * This column appears in both the questions and the answers tables and links a question row to
     * its option row.
     */
    private static final String QUESTION_CONTENT_ID = "question_content_id";
    private static final String QUESTION_NAME = "question_name";
    private static final String QUESTION_ANSWER = "question_answer";
    private static final String QUESTION_DESCRIPTION = "question_desc";
    private static final String ATTEMPTED_COURSE_QUESTION_ID = "question_course_id";

    // TABLE answers
    private static final String ANSWER_ID = "answer_id";
    private static final String ANSWER_OPTION_A = "answer_option_a";
    private static final String ANSWER_OPTION_B = "answer_option_b";
    private static final String ANSWER_OPTION_C = "answer_option_c";
    private static final String ANSWER_OPTION_D = "answer_option_d";

    /**
     * Synchronized so that two threads calling at the same moment cannot each create a helper.
     */
    public static synchronized DbHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new DbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */
    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open and keeps SQLite's temporary tables and indices in memory instead of
        // in files.
        db.execSQL("PRAGMA temp_store = MEMORY;");
    }

    /**
     * A handle shared by all methods. onCreate sets it to the database being created, and each
     * query method overwrites it with a fresh handle.
     */
    private SQLiteDatabase db;


    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;

        // Every non-key column is TEXT, so ids and elapsed times are stored and compared as
        // strings.
        String CREATE_SESSION_COURSE_NAME_TABLE = " CREATE TABLE " + TABLE_SESSION_TEST + " (" +
                SESSION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SESSION_COURSE_NAME + " TEXT, " +
                SESSION_TEST_NAME + " TEXT, " + ATTEMPTED_COURSE_ID + " TEXT, " + ELAPSED_TIME + " TEXT );";

        db.execSQL(CREATE_SESSION_COURSE_NAME_TABLE);

        String CREATE_TEST_START = " CREATE TABLE " + TABLE_TEST_START + " (" +
                ID_TEST + " INTEGER PRIMARY KEY AUTOINCREMENT, " + QUESTION_ID_TEST_START + " TEXT, " +
                SELECTED_OPTION_TEST_START + " TEXT, " + TEST_START_ID + " TEXT );";

        db.execSQL(CREATE_TEST_START);

        String CREATE_practice_questions_TABLE = " CREATE TABLE " + TABLE_PRACTICE_QUESTIONS +
                "(" + QUESTION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + QUESTION_CONTENT_ID + " TEXT, " +
                QUESTION_NAME + " TEXT, " + QUESTION_ANSWER + " TEXT, " + QUESTION_DESCRIPTION + " TEXT, " +
                ATTEMPTED_COURSE_QUESTION_ID + " TEXT );";

        String CREATE_practice_answers_Table = " CREATE TABLE " + TABLE_PRACTICE_ANSWERS + "(" + ANSWER_ID +
                " INTEGER PRIMARY KEY AUTOINCREMENT, " + QUESTION_CONTENT_ID + " TEXT, " + ANSWER_OPTION_A + " TEXT, " +
                ANSWER_OPTION_B + " TEXT, " + ANSWER_OPTION_C + " TEXT," + ANSWER_OPTION_D + " TEXT );";

        // onCreate runs only when the database file does not yet exist. A new table therefore
        // reaches existing installs only through a version bump and onUpgrade.
        db.execSQL(CREATE_practice_questions_TABLE);
        db.execSQL(CREATE_practice_answers_Table);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // All four tables are dropped before onCreate rebuilds them, so nothing survives an
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRACTICE_QUESTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRACTICE_ANSWERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEST_START);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SESSION_TEST);
        //Create the tables again
        onCreate(db);


    }

    public void insertQuestions(String id, String name, String answer,
                                String desc, String course_id) {

        db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(QUESTION_CONTENT_ID, id);
        values.put(QUESTION_NAME, name);
        values.put(QUESTION_ANSWER, answer);
        values.put(QUESTION_DESCRIPTION, desc);
        values.put(ATTEMPTED_COURSE_QUESTION_ID, course_id);

        db.insert(TABLE_PRACTICE_QUESTIONS, null, values);
        // The handle is closed after the insert. The next method call gets an open one again from
        // getWritableDatabase or getReadableDatabase.
        db.close();

    }

    /**
     * The elapsed-time column stays null until saveElapsedTime writes it. The new session_id is
     * read back with selectIdForSession.
     */
    public void insetTestSessionData(String sessionCourseData, String sessionTestName, String course_id) {

        db = getWritableDatabase();
        // The insert is committed only because setTransactionSuccessful runs before
        // endTransaction. Without it, endTransaction rolls the insert back.
        db.beginTransaction();

        ContentValues values = new ContentValues();
        values.put(SESSION_COURSE_NAME, sessionCourseData);
        values.put(SESSION_TEST_NAME, sessionTestName);
        values.put(ATTEMPTED_COURSE_ID, course_id);

        db.insert(TABLE_SESSION_TEST, null, values);
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    public void insertTestStartData(String question_id, String select_Option, String session_id) {

        Log.d("DbTrace", "------------DATA GETTING INSERTED INTO DATABASE----------");
        Log.d("DbTrace", "DATA SELECTED " + question_id);
        Log.d("DbTrace", "DATA OPTIONS " + select_Option);
        Log.d("DbTrace", "DATA TEST ID " + session_id);


        db = getWritableDatabase();
        db.beginTransaction();

        ContentValues values = new ContentValues();
        values.put(QUESTION_ID_TEST_START, question_id);
        values.put(SELECTED_OPTION_TEST_START, select_Option);
        values.put(TEST_START_ID, session_id);

        // insert returns -1 when the row could not be written. Otherwise it returns the new
        // test_running_id.
        long rowId = db.insert(TABLE_TEST_START, null, values);

        if (rowId != -1) {
            Log.d("DbHelper", "New row added, row id: " + rowId);
        } else {
            Log.d("DbHelper", "Something wrong");
        }

        db.setTransactionSuccessful();
        db.endTransaction();


    }

    public void updateTestStartData(String question_id, String select_Option, String session_id) {

        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(SELECTED_OPTION_TEST_START, select_Option);
        // Only the selected option changes. If no row matches the question and session pair,
        // nothing is written and no row is added.
        db.update(TABLE_TEST_START, cv, QUESTION_ID_TEST_START + " = ? AND "
                        + TEST_START_ID + " = ?",
                new String[]{question_id, session_id});

    }

    public void updateTestStartData2(String question_id, String select_Option, String session_id) {

        db = getWritableDatabase();

        Log.d("DATA GETTING UPDATE", "DATA UPDATED IN STRING");

        // Same update as updateTestStartData, but committed inside a transaction.
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put(SELECTED_OPTION_TEST_START, select_Option);
        db.update(TABLE_TEST_START, cv, QUESTION_ID_TEST_START + " = ? AND "
                        + TEST_START_ID + " = ?",
                new String[]{question_id, session_id});
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Returns whether any selection row exists for the question and session. selected_Option is
     * only logged and plays no part in the match.
     */
    public boolean checkWhetherDataPresentorNot(String question_ID, String selected_Option, String session_ID) {

        Log.d("DATABASE CHECK", "Question Id" + question_ID);
        Log.d("DATABASE CHECK", "Selected_option " + selected_Option);
        Log.d("DATABASE CHECK", "Session ID " + session_ID);

        db = getReadableDatabase();

        String columns[] = {QUESTION_ID_TEST_START, SELECTED_OPTION_TEST_START, TEST_START_ID};
        Cursor cursor = db.query(TABLE_TEST_START, columns,
                QUESTION_ID_TEST_START + " =? AND " + TEST_START_ID + " =?"
                , new String[]{question_ID, session_ID}, null,
                null, null);

        // moveToFirst is false on an empty cursor, which is how "no row" is detected. The cursor
        // is closed on both branches.
        if (cursor.moveToFirst()) {

            Log.d("CHECKDATA ", "DATA IS PRESENT");

            cursor.close();

            return true;

        } else {

            Log.d("CHECKDATA ", "DATA NOT PRESENT");
            cursor.close();
            return false;
        }

    }

    public String getSelectedOption(String question_ID, String selected_Option, String session_ID) {

        Log.d("DATABASE CHECK", "Question Id" + question_ID);
        Log.d("DATABASE CHECK", "Selected_option " + selected_Option);
        Log.d("DATABASE CHECK", "Session ID " + session_ID);

        db = getReadableDatabase();

        // Stays "" when no row matches, so callers get an empty string rather than null for an
        // unanswered question.
        String result = "";

        String columns[] = {QUESTION_ID_TEST_START, SELECTED_OPTION_TEST_START, TEST_START_ID};
        Cursor cursor = db.query(TABLE_TEST_START, columns,
                QUESTION_ID_TEST_START + " =? AND " + TEST_START_ID + " =?"
                , new String[]{question_ID, session_ID}, null,
                null, null);

        if (cursor.moveToFirst()) {

            Log.d("CHECKDATA ", "DATA IS PRESENT");

            // If several rows match, the option from the first row returned is used.
            result = cursor.getString(cursor.getColumnIndex(SELECTED_OPTION_TEST_START));

            cursor.close();

            return result;

        }

        cursor.close();
        return result;

    }

    public String selectIdForSession() {
        String session_id;

        db = getReadableDatabase();
        // The subquery picks the largest session id. With sessions 1, 2 and 3 stored, this returns
        // "3", the row added last under AUTOINCREMENT.
        String Query = "SELECT session_id FROM table_session_test WHERE session_id = " +
                "(SELECT MAX(session_id)  FROM table_session_test)";
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.moveToFirst()) {
            session_id = cursor.getString(0);

            cursor.close();
            return session_id;
        }

        cursor.close();
        // Reached only when table_session_test has no rows.
        return null;
    }

    public boolean checkWheatherIDPresentornot(String courseID) {

        // A null id never matches a stored course id
        if (courseID == null) {
            return false;
        }

        db = getReadableDatabase();
        // True when at least one stored question carries this course id, whatever its other
        // columns hold.
        String Query = "SELECT question_course_id FROM practice_questions WHERE question_course_id=?";
        Cursor cursor = db.rawQuery(Query, new String[]{courseID});
        if (cursor.moveToFirst()) {

            Log.d("DbTrace", "ANDROID SECOND DATA NOT INSERTING INTO DATABASE");
            cursor.close();
            return true;

        } else {

            cursor.close();
            return false;

        }

    }

    /**
     * Writes elapsedTime into the elapsed-time column of the session. Returns true whether or not a
     * row matched.
     */
    public boolean saveElapsedTime(String sessionId, String elapsedTime) {

        db = getWritableDatabase();
        db.beginTransaction();

        Log.d("DbTrace", "Update in Sql get ElapsedTime " + sessionId + "\n" + elapsedTime);
        ContentValues cv = new ContentValues();
        cv.put(ELAPSED_TIME, elapsedTime);
        db.update(TABLE_SESSION_TEST, cv, SESSION_ID + " = ?",
                new String[]{sessionId});

        db.setTransactionSuccessful();
        db.endTransaction();

        return true;
    }

    @Override
    public synchronized void close() {
        // The handle is closed only when db has been set at least once, and super.close runs only
        // in that case too.
        if (db != null) {
            db.close();
            super.close();
        }
    }


}
