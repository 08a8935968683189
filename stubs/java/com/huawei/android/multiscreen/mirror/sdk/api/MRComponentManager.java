// Stand-in for the screen-mirror component of the multiscreen SDK (mirror.sdk.api), a native
// service that is not available here. It hands out the one mirror source of this process.
package com.huawei.android.multiscreen.mirror.sdk.api;

public class MRComponentManager
{
    private static MRComponentManager instance;

    private final MRSource source = new MRSource();

    private MRComponentManager()
    {
    }

    public static synchronized MRComponentManager getInstance()
    {
        if (instance == null)
        {
            instance = new MRComponentManager();
        }
        return instance;
    }

    public MRSource getMRSource()
    {
        return source;
    }
}
