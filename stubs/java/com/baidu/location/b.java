// Stand-in for com.baidu.location.b, the obfuscated location listener of an older Baidu location
// SDK (vendor jar, not served by any registry): a() receives a location, b() a POI result.
package com.baidu.location;

public interface b {

    void a(a location);

    void b(a poi);
}
