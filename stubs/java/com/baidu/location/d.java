// Stand-in for com.baidu.location.d, the obfuscated location client of an older Baidu location SDK
// (vendor jar, not served by any registry): b(listener) registers, a(option) sets options, d()
// starts, c() tells whether started, b() requests a location, e() stops. Each request is answered
// on the main thread with the device's fix (see a: the setting -Dlocation, or no fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final List<b> listeners = new ArrayList<b>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private g option;
    private boolean started;

    public d(Context context) {
    }

    public void b(b listener) {
        listeners.add(listener);
    }

    public void a(g option) {
        this.option = option;
    }

    public void d() {
        started = true;
    }

    public boolean c() {
        return started;
    }

    public void b() {
        if (!started) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                a location = new a();
                for (b listener : new ArrayList<b>(listeners)) {
                    listener.a(location);
                }
            }
        });
    }

    public void e() {
        started = false;
    }
}
