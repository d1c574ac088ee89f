/*
 * Prepares the app at startup. On a background thread it reads four local statistics tables,
 * flattens each into rows of '|'-separated fields joined by "#@#", and posts them in one
 * ClientsRequest when there is user info. It then clears those tables, seeds a fresh guest usage
 * row, resets the page counter and finally sends FINISHED to the handler, so the UI hears back
 * only after the upload and the reset are done. Every step uses the DB helper taken from
 * SuningEBuyConfig in the constructor. autoLogin separately reads the most recently used stored
 * account and starts a logon with it.
 */
package com.mivaro.tv.ebuy.logical.initial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.logical.logon.LogonProcessor;
import com.mivaro.tv.ebuy.net.request.json.statistics.ClientsRequest;
import com.mivaro.tv.ebuy.ui.initial.InitialActivity;
import com.mivaro.tv.ebuy.ui.logon.LogonActivity;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;
import com.mivaro.tv.ebuy.util.FunctionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class InitialProcessor
{
    /**
     * Receives FINISHED from the worker thread; autoLogin also passes it to LogonProcessor.
     */
    private Handler msgHandler;
    /**
     * Shared helper from SuningEBuyConfig; run(), initStatisticsInfo and autoLogin all use it, and
     * autoLogin closes it when it finishes.
     */
    private SuningEBuyDBHelper dbHelper;

    public InitialProcessor(Handler msgHandler)
    {
        this.msgHandler = msgHandler;
        dbHelper = SuningEBuyConfig.getInstance().getDBHelper();
    }

    /**
     * 初始化应用
     * @param context context used for the statistics request
     * @param sessionid session id sent with the statistics request
     */
    public void initialApplication(final Context context, final String sessionid)
    {
        // All database work and the upload run off the calling thread; the handler message at the
        // end is the only signal that the work has finished.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                new SuningEBuyConfig();

                String sql_user = "select * from table_userinfo";
                String sql_search = "select * from table_searchinfo";
                String sql_page = "select * from table_pageinfo";
                String sql_crash = "select * from table_crashinfo";
                String logintype;
                String loginname;
                String keyword;
                int count;
                String startdate;
                String enddate;
                String pagename;
                String indate;
                String outdate;
                int pageorder;
                String errormessage;

                StringBuffer info_useinfo = new StringBuffer();
                StringBuffer info_search = new StringBuffer();
                StringBuffer info_page = new StringBuffer();
                StringBuffer info_crash = new StringBuffer();

                // Same helper as the field; the local only shortens the references below.
                SuningEBuyDBHelper dbHelper = InitialProcessor.this.dbHelper;

                // All four cursors are opened up front; each one is closed only after its own
                // loop, and only if its query returned a cursor.
                Cursor cursor_user = dbHelper.doQuery(sql_user);
                Cursor cursor_search = dbHelper.doQuery(sql_search);
                Cursor cursor_page = dbHelper.doQuery(sql_page);
                Cursor cursor_crash = dbHelper.doQuery(sql_crash);

                if (cursor_user != null)
                {
                    while (cursor_user.moveToNext())
                    {
                        logintype = cursor_user.getString(cursor_user.getColumnIndex("logintype"));
                        loginname = cursor_user.getString(cursor_user.getColumnIndex("loginname"));
                        startdate = cursor_user.getString(cursor_user.getColumnIndex("startdate"));
                        enddate = cursor_user.getString(cursor_user.getColumnIndex("enddate"));

                        // Every user row adds at least "||", so once the first row is written the
                        // length exceeds 1 and each later row is preceded by "#@#". Example: rows
                        // (G, null, S, E) and (G, n, S, E) give "G||S|E#@#G|n|S|E".
                        if (info_useinfo.length() > 1)
                        {
                            info_useinfo.append("#@#");
                        }
                        // A null loginname becomes an empty field, so every row keeps four fields;
                        // logintype, startdate and enddate are appended as they are, and a null
                        // shows as the text null.
                        if (loginname != null)
                        {
                            info_useinfo.append(new StringBuilder()
                                .append(logintype)
                                .append("|")
                                .append(loginname)
                                .append("|")
                                .append(startdate)
                                .append("|")
                                .append(enddate)
                                .toString());
                        }
                        else
                        {
                            info_useinfo.append(new StringBuilder()
                                .append(logintype)
                                .append("||")
                                .append(startdate)
                                .append("|")
                                .append(enddate)
                                .toString());
                        }
                    }
                    cursor_user.close();
                }

                if (cursor_search != null)
                {
                    while (cursor_search.moveToNext())
                    {
                        logintype = cursor_search.getString(cursor_search.getColumnIndex("logintype"));
                        loginname = cursor_search.getString(cursor_search.getColumnIndex("loginname"));
                        keyword = cursor_search.getString(cursor_search.getColumnIndex("keyword"));
                        count = cursor_search.getInt(cursor_search.getColumnIndex("count"));

                        if (info_search.length() > 1)
                        {
                            info_search.append("#@#");
                        }
                        // Search rows have four fields, logintype|loginname|keyword|count, with a
                        // null name or keyword left empty, for example G||kw|3.
                        info_search.append(new StringBuilder().append(logintype).append("|").toString());
                        if (loginname != null)
                        {
                            info_search.append(new StringBuilder()
                                .append(loginname)
                                .append("|")
                                .toString());
                        }
                        else
                        {
                            info_search.append("|");
                        }
                        if (keyword != null)
                        {
                            info_search.append(new StringBuilder().append(keyword).append("|").toString());
                        }
                        else
                        {
                            info_search.append("|");
                        }
                        info_search.append(count);
                    }
                    cursor_search.close();
                }

                if (cursor_page != null)
                {
                    while (cursor_page.moveToNext())
                    {
                        logintype = cursor_page.getString(cursor_page.getColumnIndex("logintype"));
                        loginname = cursor_page.getString(cursor_page.getColumnIndex("loginname"));
                        pagename = cursor_page.getString(cursor_page.getColumnIndex("pagename"));
                        indate = cursor_page.getString(cursor_page.getColumnIndex("indate"));
                        outdate = cursor_page.getString(cursor_page.getColumnIndex("outdate"));
                        pageorder = cursor_page.getInt(cursor_page.getColumnIndex("pageorder"));

                        if (info_page.length() > 1)
                        {
                            info_page.append("#@#");
                        }
                        // Page rows have six fields,
                        // logintype|loginname|pagename|indate|outdate|pageorder. Only loginname
                        // and outdate become empty fields when null, for example G|n|home|S||2.
                        info_page.append(new StringBuilder().append(logintype).append("|").toString());
                        if (loginname != null)
                        {
                            info_page.append(new StringBuilder()
                                .append(loginname)
                                .append("|")
                                .toString());
                        }
                        else
                        {
                            info_page.append("|");
                        }
                        info_page.append(new StringBuilder().append(pagename).append("|").toString());
                        info_page.append(new StringBuilder().append(indate).append("|").toString());
                        if (outdate != null)
                        {
                            info_page.append(new StringBuilder().append(outdate).append("|").toString());
                        }
                        else
                        {
                            info_page.append("|");
                        }
                        info_page.append(pageorder);
                    }

                    cursor_page.close();
                }

                if (cursor_crash != null)
                {
                    while (cursor_crash.moveToNext())
                    {
                        logintype = cursor_crash.getString(cursor_crash.getColumnIndex("logintype"));
                        loginname = cursor_crash.getString(cursor_crash.getColumnIndex("loginname"));
                        errormessage = cursor_crash.getString(cursor_crash.getColumnIndex("errormessage"));

                        if (info_crash.length() > 1)
                        {
                            info_crash.append("#@#");
                        }
                        // Crash rows are logintype|loginname|errormessage; a null message leaves
                        // the row ending in '|'.
                        info_crash.append(new StringBuilder().append(logintype).append("|").toString());
                        if (loginname != null)
                        {
                            info_crash.append(new StringBuilder()
                                .append(loginname)
                                .append("|")
                                .toString());
                        }
                        else
                        {
                            info_crash.append("|");
                        }
                        if (errormessage != null)
                        {
                            info_crash.append(errormessage);
                        }
                    }

                    cursor_crash.close();
                }

                // Nothing is uploaded unless there is at least one user row. Search and crash info
                // are added only when non-empty, while info_page is always sent, even when it is
                // empty.
                if (!info_useinfo.toString().equals(""))
                {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();

                    params.add(new SuningNameValuePair("info_useinfo",
                        info_useinfo.toString(),
                        "utf-8"));
                    if (!info_search.toString().equals(""))
                    {
                        params.add(new SuningNameValuePair("info_search",
                            info_search.toString(),
                            "utf-8"));
                    }
                    params.add(new SuningNameValuePair("info_page",
                        info_page.toString(),
                        "utf-8"));
                    if (!info_crash.toString().equals(""))
                    {
                        params.add(new SuningNameValuePair("info_crash",
                            info_crash.toString(),
                            "utf-8"));
                    }

                    // All params go out as one JSON payload built by FunctionUtils.getRequestJson,
                    // together with the session id passed in.
                    ClientsRequest mClientsRequest = new ClientsRequest(context,
                        sessionid,
                        FunctionUtils.getRequestJson(params));
                    mClientsRequest.httpPost();
                }
                // Runs after the upload call returns, and also when no upload was made, so the
                // tables are reset on every start.
                initStatisticsInfo();

                // Sent last, so the UI continues only after the upload and the reset; the Handler
                // delivers the message on its own thread.
                msgHandler.sendEmptyMessage(InitialActivity.FINISHED);
            }
        }).start();
    }

    /**
     * 初始化统计信息
     */
    private void initStatisticsInfo()
    {
        // Removes the rows that run() has just read, so only rows inserted from here on make up
        // the next start's upload.
        dbHelper.doDelete("table_userinfo", null, null);
        dbHelper.doDelete("table_searchinfo", null, null);
        dbHelper.doDelete("table_pageinfo", null, null);
        dbHelper.doDelete("table_crashinfo", null, null);

        // 初始化pageorder
        SuningEBuyActivity.pageorder = 0;

        // 初始化用户开始使用信息
        ContentValues cv = new ContentValues();
        // Formats with the default locale and time zone. The same timestamp fills startdate and
        // enddate, so the seeded row starts with zero duration.
        final String enter_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Seeds one user row with logintype G and no loginname, which the next start serializes as
        // G||start|end.
        cv.put("logintype", "G");
        cv.put("startdate", enter_time);
        cv.put("enddate", enter_time);
        dbHelper.doInsert("table_userinfo", cv);
    }

    /**
     * 自动登录
     */
    private void autoLogin()
    {
        String username;
        String password;

        // Only the account with the latest lastLoginDate is tried.
        String sql = "select * from table_user order by lastLoginDate desc limit 1";

        Cursor cursor = null;
        try
        {
            cursor = dbHelper.doQuery(sql);
            if (cursor != null && cursor.moveToFirst())
            {
                int index = cursor.getColumnIndex("userName");
                username = cursor.getString(index);
                index = cursor.getColumnIndex("passWord");
                password = cursor.getString(index);
                // Logon starts only when both a name and a password are stored; otherwise nothing
                // happens and isAutoLogin keeps its previous value.
                if (username != null && password != null)
                {
                    // Set before the logon call, so the flag is already true while that logon
                    // runs.
                    LogonActivity.isAutoLogin = true;
                    new LogonProcessor(msgHandler).logon(username, password);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while reading the account or starting the logon clears the auto-login
            // flag.
            LogonActivity.isAutoLogin = false;
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (dbHelper != null)
            {
                // This also closes the shared helper from the constructor, the same one that
                // initialApplication uses.
                dbHelper.close();
            }
        }
    }
}
