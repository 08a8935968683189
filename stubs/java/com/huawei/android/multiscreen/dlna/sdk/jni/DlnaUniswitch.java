// Stand-in for the native DLNA/RUI protocol stack behind the JNI bridge jni.DlnaUniswitch.
// It keeps a small in-process network of renderer (DMR) and media server (DMS) devices; the
// SDK's calls act on their state, search answers DIDL-Lite built from the server's items, and
// device, media and volume events come back through DmcManager and DmcListenerManager as the
// native bridge would deliver them. Return convention as in the SDK: int 0 is success, object
// calls give null or an info holder whose return value is non-zero on failure.
package com.huawei.android.multiscreen.dlna.sdk.jni;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.multiscreen.dlna.sdk.common.ETransportState;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.DlnaManager;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.EDlnaProductType;
import com.huawei.android.multiscreen.dlna.sdk.dmc.BaseRemoteDevice;
import com.huawei.android.multiscreen.dlna.sdk.dmc.DmcListenerManager;
import com.huawei.android.multiscreen.dlna.sdk.dmc.DmcManager;
import com.huawei.android.multiscreen.dlna.sdk.dmc.RemoteDmrDevice;
import com.huawei.android.multiscreen.dlna.sdk.dmc.RemoteDmsDevice;
import com.huawei.android.multiscreen.dlna.sdk.dmc.db.SqliteDao;
import com.huawei.android.multiscreen.dlna.sdk.networkmanager.DlnaNetworkInfo;
import com.huawei.android.multiscreen.dlna.sdk.networkmanager.NetworkStateReceiverManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DlnaUniswitch
{
    private static final String VERSION = "DLNA stack stand-in 1.0";

    /** Role bits of the init mode (see EDlnaInitMode). */
    private static final int ROLE_DMC = 4;

    /** Port of the stack's HTTP server that serves shared local files. */
    private static final int SHARE_PORT = 49152;

    private static final int ERR_FAILED = -1;

    /** UPnP AVTransport error 701: transition not available. */
    private static final int ERR_TRANSITION = 701;

    /** UPnP ContentDirectory error 701: no such object. */
    private static final int ERR_NO_OBJECT = 701;

    private static DlnaUniswitch instance;

    /** A renderer of the network: its AVTransport and RenderingControl state. */
    private static final class Renderer
    {
        String uri;

        String metaData;

        String nextUri;

        String nextMetaData;

        ETransportState state = ETransportState.NO_MEDIA_PRESENT;

        /** Position in ms when playback last started or was paused/seeked. */
        long positionMs;

        /** System time of the last start of playback, 0 when not playing. */
        long playingSince;

        long durationMs;

        int volume = 50;

        String huaweiId;
    }

    /** A media server of the network: its ContentDirectory. */
    private static final class Server
    {
        final List<Item> items = new ArrayList<Item>();

        int systemUpdateId = 1;

        int nextObjectId = 1;

        String features = "";
    }

    private static final class Item
    {
        String id;

        String parentId;

        String title;

        String upnpClass;

        String url;

        String protocolInfo;

        long size;

        String duration;

        int updateId;
    }

    private static final class Transfer
    {
        long length;

        long total;

        String status;
    }

    private static final class Device
    {
        int id;

        String udn;

        String name;

        String ip;

        Renderer renderer;

        Server server;

        BaseRemoteDevice announced;
    }

    private final Map<Integer, Device> devices = new LinkedHashMap<Integer, Device>();

    private final Map<Integer, Transfer> transfers = new LinkedHashMap<Integer, Transfer>();

    private final List<String> sharedFiles = new ArrayList<String>();

    private int nextDeviceId = 1;

    private int nextTransferId = 1;

    private int initMode = 0;

    private int rcuMode = -1;

    private int logLevel;

    private int autoBrowseDisabled;

    private boolean dmsShareEnabled;

    private String dmrHuaweiId;

    private int dmrMediaState = -1;

    private int dmrVolume;

    private DlnaUniswitch()
    {
    }

    public static synchronized DlnaUniswitch getInstance()
    {
        if (instance == null)
        {
            instance = new DlnaUniswitch();
        }
        return instance;
    }

    // ---------------------------------------------------------------- the network

    /**
     * Connects a renderer to the network; a running DMC sees it at once.
     *
     * @return its device id
     */
    public int attachRenderer(String udn, String name, String ip)
    {
        // Devices join only through these calls, where a UPnP stack finds them by SSDP discovery.
        // A new device is announced at once only while the stack runs in a DMC role; otherwise the
        // next stack init or search announces it.
        Device device = newDevice(udn, name, ip);
        device.renderer = new Renderer();
        announceAll();
        return device.id;
    }

    /**
     * Connects a media server (empty) to the network; a running DMC sees it at once.
     *
     * @return its device id
     */
    public int attachServer(String udn, String name, String ip)
    {
        Device device = newDevice(udn, name, ip);
        device.server = new Server();
        announceAll();
        return device.id;
    }

    /** Disconnects a device; a running DMC is told it went down. */
    public void detach(int deviceId)
    {
        Device device;
        synchronized (this)
        {
            device = devices.remove(deviceId);
        }
        // A device the DMC never saw is dropped without an event. After dlnaApiStackDestroy no
        // device counts as seen, so detaching at that point sends nothing.
        if (device != null && device.announced != null)
        {
            DmcManager dmcManager = dmcManager();
            dmcManager.removeDevice(deviceId);
            dmcManager.notifyDeviceChanged(DmcManager.DEVICE_DOWN, device.announced);
        }
    }

    /**
     * Adds an item to a server's root container and sends the ContentDirectory change event.
     *
     * @return the new object id, null for an unknown server
     */
    public String addServerItem(int serverId, String title, String upnpClass, String url, String mimeType,
        long size, String duration)
    {
        String id;
        synchronized (this)
        {
            Server server = server(serverId);
            if (server == null)
            {
                return null;
            }
            Item item = new Item();
            item.id = String.valueOf(server.nextObjectId++);
            item.parentId = "0";
            item.title = title;
            item.upnpClass = upnpClass;
            item.url = url;
            item.protocolInfo = "http-get:*:" + mimeType + ":*";
            item.size = size;
            item.duration = duration;
            // Update ids start at 1 and are raised before use, so on a new server the first item
            // gets id "1" and updateId 2. A search with upnp:objectUpdateID:[2,2] then finds just
            // that item.
            item.updateId = ++server.systemUpdateId;
            server.items.add(item);
            id = item.id;
        }
        sendContentChanged(serverId);
        return id;
    }

    private synchronized Device newDevice(String udn, String name, String ip)
    {
        Device device = new Device();
        device.id = nextDeviceId++;
        device.udn = udn;
        device.name = name;
        device.ip = ip;
        devices.put(device.id, device);
        return device;
    }

    private synchronized Renderer renderer(int deviceId)
    {
        Device device = devices.get(deviceId);
        // While the stack is not started every renderer looks unknown, so all AVTransport and
        // volume calls give -1 or null until dlnaApiStackInit succeeds.
        return (device == null || initMode == 0) ? null : device.renderer;
    }

    private synchronized Server server(int deviceId)
    {
        Device device = devices.get(deviceId);
        return device == null ? null : device.server;
    }

    private static DmcManager dmcManager()
    {
        return (DmcManager) DlnaManager.getInstance().getDmcManager();
    }

    /** Tells a running DMC about every device it has not seen yet. */
    private void announceAll()
    {
        List<Device> fresh = new ArrayList<Device>();
        synchronized (this)
        {
            // Only the DMC role bit counts: a mode of 4, 5 or 6 announces devices, and a mode of
            // 1, 2 or 3 does not.
            if ((initMode & ROLE_DMC) == 0)
            {
                return;
            }
            for (Device device : devices.values())
            {
                if (device.announced == null)
                {
                    BaseRemoteDevice remote = device.renderer != null ? new RemoteDmrDevice() : new RemoteDmsDevice();
                    remote.setDeviceId(device.id);
                    remote.setName(device.name);
                    remote.setUDN(device.udn);
                    remote.setIP(device.ip);
                    remote.setProductType(EDlnaProductType.Unknown);
                    device.announced = remote;
                    fresh.add(device);
                }
            }
        }
        // Events go out after the lock is released, so DmcManager's listeners never run while this
        // object's monitor is held.
        DmcManager dmcManager = dmcManager();
        for (Device device : fresh)
        {
            dmcManager.addDevice(device.id, device.announced);
            dmcManager.notifyDeviceChanged(DmcManager.DEVICE_UP, device.announced);
        }
    }

    private void sendContentChanged(int serverId)
    {
        int updateId;
        boolean announced;
        synchronized (this)
        {
            Device device = devices.get(serverId);
            if (device == null || device.server == null)
            {
                return;
            }
            updateId = device.server.systemUpdateId;
            announced = device.announced != null;
        }
        if (announced)
        {
            dmcManager().notifyMediaChangedFromUniswitch(serverId,
                "<e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\"><e:property><SystemUpdateID>" + updateId
                    + "</SystemUpdateID></e:property></e:propertyset>");
        }
    }

    // ---------------------------------------------------------------- stack

    public String dlnaApiGetVersion()
    {
        return VERSION;
    }

    public synchronized int dlnaApiSetLogLevel(int level)
    {
        logLevel = level;
        return 0;
    }

    public synchronized int dlnaApiSetDmcAutoBrowseDisable(int disable)
    {
        autoBrowseDisabled = disable;
        return 0;
    }

    /**
     * Starts the stack in the given role mode and creates its media cache in dbPath.
     */
    public int dlnaApiStackInit(int mode, String dbPath)
    {
        synchronized (this)
        {
            if (mode <= 0 || TextUtils.isEmpty(dbPath) || !new File(dbPath).isDirectory())
            {
                return ERR_FAILED;
            }
            // Tables are created with IF NOT EXISTS, so starting again on the same directory keeps
            // what an earlier run stored there.
            createMediaCache(new File(dbPath, SqliteDao.DB_NAME));
            initMode = mode;
        }
        announceAll();
        return 0;
    }

    public int dlnaApiStackDestroy()
    {
        synchronized (this)
        {
            if (initMode == 0)
            {
                return ERR_FAILED;
            }
            initMode = 0;
            for (Device device : devices.values())
            {
                // Clearing announced makes the next start announce every device again to the new
                // DMC; shared file indexes also restart at 0.
                device.announced = null;
            }
            sharedFiles.clear();
        }
        SqliteDao.close();
        return 0;
    }

    private static void createMediaCache(File dbFile)
    {
        String mediaColumns = "item_id, parent_id, ref_id, folder_id, _data, _size, _display_name, title, title_key,"
            + " mime_type, date_added, date_modified, date_created, albumart_uri, upnp_class, description,"
            + " isprivate, latitude, longitude, datetaken, bucket_id, bucket_display_name, mini_thumb_magic,"
            + " mini_thumb_data, picasa_id, orientation, duration, artist, artist_id, album, album_id, composer,"
            + " year, track, bookmark, resolution, tags, category, language, is_ringtone, is_music, is_alarm,"
            + " is_notification, is_podcast, root_id, channel_id, channel_name, channel_nr, channelid_type,"
            + " contentsource, iptv_contentid, iptv_userid, program_rating, price, recordable, operateType";
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        try
        {
            for (String table : new String[] {"Folder", "Image", "Video", "Audio", "Tuner"})
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id INTEGER, " + mediaColumns + ")");
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS Device (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " _display_name, device_id INTEGER, device_type, udn, device_product)");
        }
        finally
        {
            db.close();
        }
    }

    public synchronized int ruiApiStackInit(int mode)
    {
        rcuMode = mode;
        return 0;
    }

    public synchronized int ruiApiStackDestroy()
    {
        if (rcuMode < 0)
        {
            return ERR_FAILED;
        }
        rcuMode = -1;
        return 0;
    }

    public synchronized int ruiApiRuicCPRefreshDeviceList()
    {
        return rcuMode < 0 ? ERR_FAILED : 0;
    }

    // ---------------------------------------------------------------- DMC: devices and content

    public int dlnaApiDmcSearchDevice()
    {
        synchronized (this)
        {
            if ((initMode & ROLE_DMC) == 0)
            {
                return ERR_FAILED;
            }
        }
        announceAll();
        return 0;
    }

    public synchronized String dlnaApiDmcGetFeatureList(int deviceId)
    {
        Server server = server(deviceId);
        return (server == null || initMode == 0) ? null : server.features;
    }

    /**
     * ContentDirectory Search over the server's items: the criteria's upnp:class terms
     * ("derivedfrom" or "=") are or-ed, and an "upnp:objectUpdateID:[a,b]" range narrows them.
     */
    public synchronized DlnaSearchResultInfo dlnaApiDmcSearch(int deviceId, String containerId, int startIndex,
        int requestedCount, String filter, String searchCriteria, String sortCriteria)
    {
        Server server = server(deviceId);
        if (server == null || initMode == 0 || startIndex < 0)
        {
            return null;
        }
        List<Item> matches = new ArrayList<Item>();
        for (Item item : server.items)
        {
            if (matches(item, searchCriteria))
            {
                matches.add(item);
            }
        }
        // A count of 0 or less means all matches from startIndex on. With 5 matches, startIndex 2
        // and count 2 return matches 2 and 3 with ResultCount 2. startIndex 7 returns none with
        // ResultCount 0, not a negative count.
        int end = requestedCount <= 0 ? matches.size() : Math.min(matches.size(), startIndex + requestedCount);
        StringBuilder didl = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (int i = startIndex; i < end; i++)
        {
            appendItem(didl, matches.get(i));
        }
        didl.append("</DIDL-Lite>");
        DlnaSearchResultInfo result = new DlnaSearchResultInfo();
        result.setSearchResult(didl.toString());
        result.setResultCount(Math.max(0, end - startIndex));
        result.setMediaTotalCount(matches.size());
        result.setSystemUpdateId(server.systemUpdateId);
        return result;
    }

    private static final Pattern CLASS_TERM = Pattern.compile("upnp:class\\s*(derivedfrom|=)\\s*\"([^\"]+)\"");

    private static final Pattern UPDATE_RANGE = Pattern.compile("upnp:objectUpdateID:\\[(\\d+),(\\d+)\\]");

    private static boolean matches(Item item, String criteria)
    {
        if (TextUtils.isEmpty(criteria) || "*".equals(criteria.trim()))
        {
            return true;
        }
        boolean anyTerm = false;
        boolean classMatch = false;
        Matcher term = CLASS_TERM.matcher(criteria);
        while (term.find())
        {
            anyTerm = true;
            String cls = term.group(2);
            // derivedfrom also accepts subclasses by dotted prefix, while = needs the exact class.
            // So object.item.imageItem.photo matches derivedfrom "object.item.imageItem", but
            // object.item.imageItemX does not.
            if ("=".equals(term.group(1)) ? item.upnpClass.equals(cls)
                : (item.upnpClass.equals(cls) || item.upnpClass.startsWith(cls + ".")))
            {
                classMatch = true;
            }
        }
        if (anyTerm && !classMatch)
        {
            return false;
        }
        Matcher range = UPDATE_RANGE.matcher(criteria);
        if (range.find())
        {
            return item.updateId >= Integer.parseInt(range.group(1)) && item.updateId <= Integer.parseInt(range.group(2));
        }
        return true;
    }

    private static void appendItem(StringBuilder didl, Item item)
    {
        didl.append("<item id=\"").append(item.id).append("\" parentID=\"").append(item.parentId)
            .append("\" restricted=\"1\"><dc:title>").append(escape(item.title)).append("</dc:title><upnp:class>")
            .append(item.upnpClass).append("</upnp:class><res protocolInfo=\"").append(item.protocolInfo)
            .append("\" size=\"").append(item.size).append("\"");
        if (item.duration != null)
        {
            didl.append(" duration=\"").append(item.duration).append("\"");
        }
        didl.append(">").append(escape(item.url)).append("</res></item>");
    }

    private static String escape(String text)
    {
        // & is replaced first so the entities added after it are not escaped a second time: a<b&c
        // becomes a&lt;b&amp;c.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- DMC: AVTransport

    public synchronized int dlnaApiDMCSendSetTransportUri(int deviceId, int instanceId, String uri, String metaData)
    {
        Renderer renderer = renderer(deviceId);
        if (renderer == null || TextUtils.isEmpty(uri))
        {
            return ERR_FAILED;
        }
        renderer.uri = uri;
        renderer.metaData = metaData;
        renderer.state = ETransportState.STOPPED;
        renderer.positionMs = 0;
        renderer.playingSince = 0;
        // Duration comes only from a duration attribute in the metadata, so duration="0:03:25"
        // gives 205000 ms. Without the attribute it is 0, so the track never ends and any seek
        // target is accepted.
        renderer.durationMs = parseTime(durationOf(metaData));
        return 0;
    }

    /**
     * Shares a local file through the stack's HTTP server and sets its URL on the renderer.
     *
     * @return the URL the renderer was given, null if the file is missing or the renderer unknown
     */
    public String dlnaApiDmcSetPrivateAVTransportURI(int deviceId, int instanceId, String filePath)
    {
        String uri;
        synchronized (this)
        {
            if (renderer(deviceId) == null || filePath == null || !new File(filePath).isFile())
            {
                return null;
            }
            int index = sharedFiles.indexOf(filePath);
            if (index < 0)
            {
                sharedFiles.add(filePath);
                index = sharedFiles.size() - 1;
            }
            DlnaNetworkInfo network = NetworkStateReceiverManager.getInstance().getNetworkInfo();
            if (network == null || TextUtils.isEmpty(network.getIpAddress()))
            {
                return null;
            }
            // Only the URL is formed; this class reads and serves no file. The first path shared
            // gets index 0, so photo.jpg gets /share/0/photo.jpg under the network IP and port
            // 49152, and sharing the same path again reuses 0.
            uri = "http://" + network.getIpAddress() + ":" + SHARE_PORT + "/share/" + index + "/"
                + Uri.encode(new File(filePath).getName());
        }
        return dlnaApiDMCSendSetTransportUri(deviceId, instanceId, uri, null) == 0 ? uri : null;
    }

    public synchronized int dlnaApiDmcSetNextAVTransportURI(int deviceId, int instanceId, String uri, String metaData)
    {
        Renderer renderer = renderer(deviceId);
        if (renderer == null || TextUtils.isEmpty(uri))
        {
            return ERR_FAILED;
        }
        renderer.nextUri = uri;
        renderer.nextMetaData = metaData;
        return 0;
    }

    public int dlnaApiDmcSetNextLocalFileTransferURI(int deviceId, int instanceId, String filePath)
    {
        if (filePath == null || !new File(filePath).isFile())
        {
            return ERR_FAILED;
        }
        // The local path itself becomes the next URI, unlike the private URI call, which gives the
        // renderer an HTTP URL.
        return dlnaApiDmcSetNextAVTransportURI(deviceId, instanceId, filePath, null);
    }

    public synchronized int dlnaApiDMCSendPlay(int deviceId, int instanceId, String speed)
    {
        Renderer renderer = renderer(deviceId);
        if (renderer == null)
        {
            return ERR_FAILED;
        }
        advance(renderer);
        if (renderer.uri == null)
        {
            return ERR_TRANSITION;
        }
        // speed is ignored, though UPnP Play takes a speed. Play while already playing keeps the
        // clock running rather than restarting it.
        if (renderer.state != ETransportState.PLAYING)
        {
            renderer.state = ETransportState.PLAYING;
            renderer.playingSince = System.currentTimeMillis();
        }
        return 0;
    }

    public synchronized int dlnaApiDmcPause(int deviceId, int instanceId)
    {
        Renderer renderer = renderer(deviceId);
        if (renderer == null)
        {
            return ERR_FAILED;
        }
        advance(renderer);
        if (renderer.state != ETransportState.PLAYING)
        {
            return ERR_TRANSITION;
        }
        // Position is plain wall-clock time, with no media fetched. Playing from 0 and pausing 3 s
        // later stores 3000, and the next Play counts on from there.
        renderer.positionMs = position(renderer);
        renderer.playingSince = 0;
        renderer.state = ETransportState.PAUSED_PLAYBACK;
        return 0;
    }

    public synchronized int dlnaApiDMCSendStop(int deviceId, int instanceId)
    {
        Renderer renderer = renderer(deviceId);
        if (renderer == null)
        {
            return ERR_FAILED;
        }
        if (renderer.uri == null)
        {
            return ERR_TRANSITION;
        }
        renderer.state = ETransportState.STOPPED;
        renderer.positionMs = 0;
        renderer.playingSince = 0;
        return 0;
    }

    /**
     * Seeks to a relative time ("H:MM:SS[.mmm]") within the current track.
     */
    public synchronized int dlnaApiDmcSeek(int deviceId, int instanceId, int unit, int type, String target)
    {
        Renderer renderer = renderer(deviceId);
        if (renderer == null)
        {
            return ERR_FAILED;
        }
        // unit and type are ignored and every target is read as a relative time, whereas UPnP Seek
        // also has absolute-time and track-number units.
        long targetMs = parseTime(target);
        if (renderer.uri == null || targetMs < 0 || (renderer.durationMs > 0 && targetMs > renderer.durationMs))
        {
            return ERR_TRANSITION;
        }
        renderer.positionMs = targetMs;
        if (renderer.state == ETransportState.PLAYING)
        {
            renderer.playingSince = System.currentTimeMillis();
        }
        return 0;
    }

    public synchronized DLNATransportInfo dlnaApiDmcGetTransportInfo(int deviceId, int instanceId)
    {
        Renderer renderer = renderer(deviceId);
        if (renderer == null)
        {
            return null;
        }
        advance(renderer);
        DLNATransportInfo info = new DLNATransportInfo();
        info.setReturnValue(0);
        info.setTranState(renderer.state);
        return info;
    }

    public synchronized DLNAPositionInfo dlnaApiDmcGetPositionInfo(int deviceId, int instanceId)
    {
        Renderer renderer = renderer(deviceId);
        if (renderer == null)
        {
            return null;
        }
        advance(renderer);
        DLNAPositionInfo info = new DLNAPositionInfo();
        info.setReturnValue(0);
        info.setTrackURI(renderer.uri == null ? "" : renderer.uri);
        info.setTrackMetaData(renderer.metaData);
        info.setTrackDur(formatTime(renderer.durationMs));
        info.setRelTime(formatTime(position(renderer)));
        return info;
    }

    /** Ends a track that has played to its duration, moving on to the next URI if one is set. */
    private static void advance(Renderer renderer)
    {
        if (renderer.state != ETransportState.PLAYING || renderer.durationMs <= 0 || position(renderer) < renderer.durationMs)
        {
            return;
        }
        // With duration="0:00:10" in the metadata, any call that advances 10 s after Play moves on
        // to the next URI at position 0. If no next URI is set, it stops the renderer at 0.
        if (renderer.nextUri != null)
        {
            renderer.uri = renderer.nextUri;
            renderer.metaData = renderer.nextMetaData;
            renderer.durationMs = parseTime(durationOf(renderer.metaData));
            renderer.nextUri = null;
            renderer.nextMetaData = null;
            renderer.positionMs = 0;
            renderer.playingSince = System.currentTimeMillis();
            return;
        }
        renderer.state = ETransportState.STOPPED;
        renderer.positionMs = 0;
        renderer.playingSince = 0;
    }

    private static long position(Renderer renderer)
    {
        long position = renderer.positionMs;
        if (renderer.playingSince > 0)
        {
            position += System.currentTimeMillis() - renderer.playingSince;
        }
        return renderer.durationMs > 0 ? Math.min(position, renderer.durationMs) : position;
    }

    private static final Pattern DURATION_ATTR = Pattern.compile("duration=\"([0-9:.]+)\"");

    private static String durationOf(String metaData)
    {
        if (metaData == null)
        {
            return null;
        }
        Matcher matcher = DURATION_ATTR.matcher(metaData);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** "H:MM:SS[.mmm]" to ms; 0 for none, -1 if malformed. */
    private static long parseTime(String time)
    {
        if (TextUtils.isEmpty(time))
        {
            return 0;
        }
        // Each field multiplies the total so far by 60, so "1:02:03.5" gives 3723500 ms and
        // "12:00" gives 720000. Four or more fields give -1.
        String[] parts = time.trim().split(":");
        try
        {
            double seconds = 0;
            for (String part : parts)
            {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return parts.length > 3 ? -1 : (long) (seconds * 1000);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    private static String formatTime(long ms)
    {
        long seconds = ms / 1000;
        // 3723500 ms prints as 01:02:03; milliseconds are dropped and hours are not capped at 24.
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    // ---------------------------------------------------------------- DMC: RenderingControl

    public synchronized DLNAVolumeInfo dlnaApiDmcGetVolume(int deviceId, int instanceId, int channel)
    {
        Renderer renderer = renderer(deviceId);
        if (renderer == null)
        {
            return null;
        }
        DLNAVolumeInfo info = new DLNAVolumeInfo();
        info.setReturnValue(0);
        info.setCurrentVolume(renderer.volume);
        return info;
    }

    public int dlnaApiDmcSetVolume(int deviceId, int instanceId, int channel, int volume)
    {
        synchronized (this)
        {
            Renderer renderer = renderer(deviceId);
            if (renderer == null || volume < 0 || volume > 100)
            {
                return ERR_FAILED;
            }
            renderer.volume = volume;
        }
        DmcListenerManager.getInstance().dmcSyncVolume(deviceId, 0, 0, volume);
        return 0;
    }

    public synchronized DLNAHuaweiIdInfo dlnaApiDmcGetHuaweiId(int deviceId, int instanceId)
    {
        Renderer renderer = renderer(deviceId);
        if (renderer == null)
        {
            return null;
        }
        DLNAHuaweiIdInfo info = new DLNAHuaweiIdInfo();
        // Nothing in this class sets a renderer's huaweiId, so the info always carries -1 and a
        // null id.
        info.setReturnValue(renderer.huaweiId == null ? ERR_FAILED : 0);
        info.setHuaweiId(renderer.huaweiId);
        return info;
    }

    // ---------------------------------------------------------------- DMC: upload to a server

    public DLNAImportExportResourceInfo dlnaApiDmcUploadLocalFile(String filePath, int deviceId, String containerId,
        String metaData)
    {
        DLNAImportExportResourceInfo info = new DLNAImportExportResourceInfo();
        File file = filePath == null ? null : new File(filePath);
        Item item;
        synchronized (this)
        {
            Server server = server(deviceId);
            if (server == null || initMode == 0 || file == null || !file.isFile())
            {
                info.setReturnValue(ERR_FAILED);
                return info;
            }
            item = new Item();
            item.id = String.valueOf(server.nextObjectId++);
            item.parentId = containerId;
            item.title = valueOf(metaData, "<dc:title>([^<]*)</dc:title>", file.getName());
            item.upnpClass = valueOf(metaData, "<upnp:class>([^<]*)</upnp:class>", "object.item");
            item.protocolInfo = valueOf(metaData, "protocolInfo=\"([^\"]*)\"", "http-get:*:application/octet-stream:*");
            // No bytes are copied: the item keeps only the file's length and a URL built from the
            // server's IP.
            item.url = "http://" + devices.get(deviceId).ip + "/content/" + item.id + "/" + Uri.encode(file.getName());
            item.size = file.length();
            item.updateId = ++server.systemUpdateId;
            server.items.add(item);
            info.setTransferID(addTransfer(file.length()));
            info.setReturnValue(0);
        }
        sendContentChanged(deviceId);
        return info;
    }

    public synchronized DLNACreateObjectInfo dlnaApiDmcCreateObject(int deviceId, String containerId, String metaData)
    {
        DLNACreateObjectInfo info = new DLNACreateObjectInfo();
        Server server = server(deviceId);
        if (server == null || initMode == 0 || metaData == null)
        {
            info.setReturnValue(ERR_FAILED);
            return info;
        }
        Item item = new Item();
        item.id = String.valueOf(server.nextObjectId++);
        item.parentId = containerId;
        item.title = valueOf(metaData, "<dc:title>([^<]*)</dc:title>", "");
        item.upnpClass = valueOf(metaData, "<upnp:class>([^<]*)</upnp:class>", "object.item");
        item.protocolInfo = valueOf(metaData, "protocolInfo=\"([^\"]*)\"", "http-get:*:application/octet-stream:*");
        String importUri = "http://" + devices.get(deviceId).ip + "/import/" + item.id;
        item.url = "http://" + devices.get(deviceId).ip + "/content/" + item.id;
        server.items.add(item);
        info.setObjectID(item.id);
        info.setRescharStr("<DIDL-Lite><item id=\"" + item.id + "\" parentID=\"" + containerId + "\"><res importUri=\""
            + importUri + "\" protocolInfo=\"" + item.protocolInfo + "\"/></item></DIDL-Lite>");
        info.setReturnValue(0);
        return info;
    }

    /**
     * Imports a resource into an object created by dlnaApiDmcCreateObject (the import URI names it).
     */
    public DLNAImportExportResourceInfo dlnaApiDmcImportResource(int deviceId, String sourceUri, String importUri)
    {
        DLNAImportExportResourceInfo info = new DLNAImportExportResourceInfo();
        synchronized (this)
        {
            Server server = server(deviceId);
            Item item = null;
            if (server != null && importUri != null)
            {
                // The object id is the last path segment, so an import URI ending in /import/3
                // names object 3. A created object's size stays 0, so its transfer total is 0.
                String objectId = importUri.substring(importUri.lastIndexOf('/') + 1);
                for (Item candidate : server.items)
                {
                    if (candidate.id.equals(objectId))
                    {
                        item = candidate;
                    }
                }
            }
            if (item == null || TextUtils.isEmpty(sourceUri))
            {
                info.setReturnValue(ERR_NO_OBJECT);
                return info;
            }
            item.url = sourceUri;
            item.updateId = ++server.systemUpdateId;
            info.setTransferID(addTransfer(item.size));
            info.setReturnValue(0);
        }
        sendContentChanged(deviceId);
        return info;
    }

    private int addTransfer(long total)
    {
        Transfer transfer = new Transfer();
        transfer.total = total;
        transfer.length = total;
        // Transfers finish at once, whereas a UPnP transfer reports IN_PROGRESS while bytes move.
        // So progress shows length equal to total right away, and dlnaApiDmcStopTransferResource
        // always returns -1.
        transfer.status = "COMPLETED";
        int id = nextTransferId++;
        transfers.put(id, transfer);
        return id;
    }

    public synchronized DLNATransferProgressInfo dlnaApiDmcGetTransferProgress(int deviceId, int transferId)
    {
        DLNATransferProgressInfo info = new DLNATransferProgressInfo();
        Transfer transfer = transfers.get(transferId);
        if (transfer == null || server(deviceId) == null)
        {
            info.setReturnValue(ERR_FAILED);
            info.setTransferStatus("INVALID");
            info.setTransferLength("0");
            info.setTransferTotal("0");
            return info;
        }
        info.setReturnValue(0);
        info.setTransferStatus(transfer.status);
        info.setTransferLength(String.valueOf(transfer.length));
        info.setTransferTotal(String.valueOf(transfer.total));
        return info;
    }

    public synchronized int dlnaApiDmcStopTransferResource(int transferId, int deviceId)
    {
        Transfer transfer = transfers.get(transferId);
        if (transfer == null || !"IN_PROGRESS".equals(transfer.status))
        {
            return ERR_FAILED;
        }
        transfer.status = "STOPPED";
        return 0;
    }

    public int dlnaApiDmcDestroyObject(int deviceId, String itemId)
    {
        synchronized (this)
        {
            Server server = server(deviceId);
            Item item = server == null ? null : find(server, itemId);
            if (item == null)
            {
                return ERR_NO_OBJECT;
            }
            server.items.remove(item);
            server.systemUpdateId++;
        }
        sendContentChanged(deviceId);
        return 0;
    }

    public DLNAMoveObjectInfo dlnaApiDmcMoveObject(int deviceId, String itemId, String newContainerId)
    {
        DLNAMoveObjectInfo info = new DLNAMoveObjectInfo();
        synchronized (this)
        {
            Server server = server(deviceId);
            Item item = server == null ? null : find(server, itemId);
            if (item == null || newContainerId == null)
            {
                info.setReturnValue(ERR_NO_OBJECT);
                return info;
            }
            item.parentId = newContainerId;
            item.updateId = ++server.systemUpdateId;
            info.setNewObjectID(item.id);
            info.setReturnValue(0);
        }
        sendContentChanged(deviceId);
        return info;
    }

    private static Item find(Server server, String itemId)
    {
        for (Item item : server.items)
        {
            if (item.id.equals(itemId))
            {
                return item;
            }
        }
        return null;
    }

    private static String valueOf(String text, String regex, String fallback)
    {
        if (text == null)
        {
            return fallback;
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() && !matcher.group(1).isEmpty() ? matcher.group(1) : fallback;
    }

    // ---------------------------------------------------------------- DMC: TV and recording
    // The servers of this network have no tuner and no recorder (their feature list is empty),
    // so these report failure as such a server would.

    public synchronized int dlnaApiDmcQueryTunerUsability(int deviceId, int instanceId, DLNADmsTVMediaInfo info)
    {
        return ERR_FAILED;
    }

    public synchronized DlnaBrowseRecordResultInfo DlnaApiDmcBrowseRecordSchedules(int deviceId, String filter,
        int startIndex, int requestedCount, String sortCriteria)
    {
        return null;
    }

    public synchronized String DlnaApiDmcCreateRecordSchedule(int deviceId, int type, DlnaChannelScheduleRecordInfo info)
    {
        return null;
    }

    public synchronized String DlnaApiDmcCreateRecordSchedule(int deviceId, int type, DlnaEPGScheduleRecordInfo info)
    {
        return null;
    }

    public synchronized String DlnaApiDmcCreateRecordSchedule(int deviceId, int type, String pvrMediaUri)
    {
        return null;
    }

    public synchronized int DlnaApiDmcDeleteRecordSchedule(int deviceId, int type, String recordScheduleId)
    {
        return ERR_FAILED;
    }

    public synchronized int DlnaApiDmcDeleteRecordSchedule(int deviceId, int type, DlnaSRDelInfo info)
    {
        return ERR_FAILED;
    }

    public synchronized int DlnaApiDmcDisableRecordSchedule(int deviceId, String recordScheduleId)
    {
        return ERR_FAILED;
    }

    public synchronized int DlnaApiDmcEnableRecordSchedule(int deviceId, String recordScheduleId)
    {
        return ERR_FAILED;
    }

    public synchronized DlnaDiskSpace DlnaApiDmcGetDiskSpace(int deviceId)
    {
        return null;
    }

    public synchronized DlnaSRCapabilities DlnaApiDmcGetRecordScheduleCapabilities(int deviceId)
    {
        return null;
    }

    // ---------------------------------------------------------------- local DMR and DMS

    public synchronized int dlnaApiDmrSetHuaweiId(String huaweiId)
    {
        if (initMode == 0)
        {
            return ERR_FAILED;
        }
        dmrHuaweiId = huaweiId;
        return 0;
    }

    public synchronized int dlnaApiDmrSetMediaState(int instanceId, int state)
    {
        if (initMode == 0 || state < 0)
        {
            return ERR_FAILED;
        }
        dmrMediaState = state;
        return 0;
    }

    public synchronized int dlnaApiDmrNotifyVolume(int instanceId, int channel, int volume)
    {
        if (initMode == 0)
        {
            return ERR_FAILED;
        }
        dmrVolume = volume;
        return 0;
    }

    public synchronized int dlnaApiDmsEnableShare(boolean enable)
    {
        if (initMode == 0)
        {
            return ERR_FAILED;
        }
        dmsShareEnabled = enable;
        return 0;
    }

    // ---------------------------------------------------------------- RCU
    // No remote-control device is on this network, so control-point calls find no device.

    public synchronized int ruiRcuCApiNotifyCursorStatusChanged(int instanceId, boolean textInput)
    {
        return rcuMode < 0 ? ERR_FAILED : 0;
    }

    public synchronized int ruiRcuCApiNotifyTextChanged(int instanceId, String text)
    {
        return rcuMode < 0 ? ERR_FAILED : 0;
    }

    public synchronized int ruiRcuCPApiGetRemoteCursorStatus(int deviceId, int instanceId)
    {
        return ERR_FAILED;
    }

    public synchronized String ruiRcuCPApiGetRemoteText(int deviceId, int instanceId)
    {
        return null;
    }

    public synchronized int ruiRcuCPApiSendKey(int deviceId, int instanceId, String keyCode)
    {
        return ERR_FAILED;
    }

    public synchronized int ruiRcuCPApiSendText(int deviceId, int instanceId, int textType, String text)
    {
        return ERR_FAILED;
    }
}
