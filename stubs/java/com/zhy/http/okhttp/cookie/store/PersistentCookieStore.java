// Stand-in for okhttputils (not served here): cookies kept per host in SharedPreferences.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("stub_cookies", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = read(url);
        Set<String> out = new HashSet<>();
        for (Cookie old : kept) {
            boolean replaced = false;
            for (Cookie c : cookies) {
                replaced |= c.name().equals(old.name()) && c.domain().equals(old.domain()) && c.path().equals(old.path());
            }
            if (!replaced) {
                out.add(old.toString());
            }
        }
        for (Cookie c : cookies) {
            if (c.expiresAt() > System.currentTimeMillis()) {
                out.add(c.toString());
            }
        }
        prefs.edit().putStringSet(url.host(), out).apply();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : read(url)) {
            if (c.matches(url)) {
                result.add(c);
            }
        }
        return result;
    }

    // The live cookies stored for the url's host
    private List<Cookie> read(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (String s : prefs.getStringSet(url.host(), new HashSet<String>())) {
            Cookie c = Cookie.parse(url, s);
            if (c != null && c.expiresAt() > System.currentTimeMillis()) {
                list.add(c);
            }
        }
        return list;
    }
}
