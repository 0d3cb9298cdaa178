/*
 * Stand-in for the azhon AppUpdate library's DownloadManager.Builder (the library is not served
 * by the registry), with the field names that the app's build gave it: a application, b activity
 * class name, c apkUrl, d apkName, e versionCode, f versionName, g downloadPath, h smallIcon,
 * i description, j size, k listeners, l-o flags (o forced), p notifyId, q-t dialog colours.
 */
package com.azhon.appupdate.manager;

import android.app.Application;

import java.util.ArrayList;

public final class a_2 {
    public Application a;
    public String b;
    public String c;
    public String d;
    public int e;
    public String f;
    public String g;
    public int h;
    public String i;
    public String j;
    public ArrayList<Object> k;
    public boolean l;
    public boolean m;
    public boolean n;
    public boolean o;
    public int p;
    public int q;
    public int r;
    public int s;
    public int t;
}
