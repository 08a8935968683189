package stubs.drone;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the drone (UDP 7088 for commands, 9000 for upgrade commands) and for the remote
 * controller (UDP 7028) on two loopback addresses. It keeps the state the app's commands change
 * and computes every answer from it. Frames are A0/0C/1C len type .. checksum one way and
 * 0A/C0/C1 len type .. checksum the other; the checksum is the low byte of the sum of the bytes
 * before it, and replies echo the request's sequence bytes [4],[5].
 *
 * Start: java -cp target/test-classes stubs.drone.DroneStandIn [droneHost] [rcHost]
 */
public class DroneStandIn {

    public static final int DRONE_PORT = 7088;
    public static final int UPGRADE_PORT = 9000;
    public static final int RC_PORT = 7028;

    // flight state, as the 0x48 status frame carries it
    public volatile int motorState = 0;          // 1: motors unlocked
    public volatile int flyState = 1;            // 1 on the ground, 2 taking off, 4 hovering, 0 flying, 3 landing
    public volatile int functionBits = 0x20;     // bit 5: IMU ready, bits 0-1: control state
    public volatile int backState = 0;           // 2 returning home
    public volatile int battery = 90;            // percent
    public volatile int warnings = 0;            // warning bits of the status frame
    public volatile int height = 0;              // decimetres above home
    public volatile int distance = 0;            // metres from home
    public volatile int compassState = 1;        // 05 frame: 3 horizontal turn, 4 vertical turn, 1 done
    public volatile int compassResult = 1;       // how a calibration ends: 1 done, 2 failed
    public volatile int satellites = 12;

    // settings the app sends
    public volatile int heightLimit = 120;
    public volatile int distanceLimit = 500;
    public volatile int speed = 1;
    public volatile int backHeight = 30;
    public volatile int navLight = 0;
    public volatile int lostLinkAction = -1;
    public volatile int gesture = 0;
    public volatile int orbitFlags = 0;
    public volatile int orbitRadius, orbitTarget;  // decimetres from the orbit centre; metres asked
    public volatile float orbitAngle;            // degrees flown round the centre
    private volatile boolean spiralRight;
    public volatile float angle = 0f;
    public volatile boolean routeRecording, routeFlying;
    public volatile int routeSeconds;            // length of the recorded route
    private long routeStart;
    public volatile int fpv = 1, video = 0, photoQuality = 0, photoModel = 0;
    public volatile int awb = 0, iso = 0, ev = 0, photoNums = 1, delay = 0;
    public volatile int eis = 0;
    public volatile int freeStorage = 4096 * 1024; // KB free on the card; a photo takes 1024
    public volatile boolean recording;
    // the app repeats a camera command until answered: a repeat gets the first answer again
    private int lastShotSeq = -1;
    private byte[] lastShotReply;
    public volatile String droneSsid = "drone-ap", dronePassword = "12345678";
    // E0 C3 carries the new name and password one after the other with no separator: kept as sent
    public volatile String droneWifi = droneSsid + dronePassword;
    public volatile int wifiBand = 0;             // E0 C8: 0 2.4 GHz, 1 5.8 GHz
    public volatile boolean compassCalibrating;
    // the folders the drone's and the remote controller's FTP sides keep uploaded files in (FtpStandIn)
    public volatile java.io.File droneFiles, rcFiles;
    // the drone's HTTP side, where the OS package is posted before FF 12
    public volatile MediaServer http;
    // GPS assistance: the satellites whose UBX-MGA message (checksum right) the drone took, in order
    public final List<Integer> agpsSatellites = java.util.Collections.synchronizedList(new ArrayList<Integer>());
    public volatile int[] sticks = {1500, 1500, 1500, 1500};
    public volatile int stickFrames = 0;

    // identity
    public volatile String productName = "DbUS1";
    public volatile String serial = "SN0123456789ABCDEFGH";
    public volatile int fcMajor = 1, fcMinor = 5;
    public volatile long osVersion = 20200101L;
    public volatile int videoPort = -1;

    // remote controller
    public volatile int rcBattery = 80;
    public volatile int rcSpeed = 110;
    public volatile int rcRockerMode = 2;
    public volatile int rcMajor = 2, rcMinor = 7;
    public volatile String rcSsid = "rc-ap", rcPassword = "12345678";
    public volatile String rcJoined = droneSsid;  // the drone Wi-Fi the remote controller is on
    public volatile boolean rcOn = true;
    public volatile boolean droneOn = true;      // false: the drone answers nothing (out of range)

    private final List<byte[]> received = new ArrayList<>();
    private DatagramSocket drone;
    private DatagramSocket upgrade;
    private DatagramSocket rc;
    // the sender of the frame being answered; status frames go to every app seen lately
    private final ThreadLocal<SocketAddress> from = new ThreadLocal<>();
    private final java.util.Map<SocketAddress, Long> apps = new java.util.LinkedHashMap<>();
    private final java.util.Map<SocketAddress, Long> rcApps = new java.util.LinkedHashMap<>();
    private volatile SocketAddress app;
    private volatile SocketAddress rcApp;
    private volatile boolean running;
    private final List<Thread> threads = new ArrayList<>();
    private VideoStreamer streamer;
    private int frameId;

    public static void main(String[] args) throws IOException {
        DroneStandIn s = new DroneStandIn();
        s.start(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? args[1] : "127.0.0.2");
        System.out.println("drone stand-in on " + s.drone.getLocalSocketAddress()
                + ", remote controller on " + s.rc.getLocalSocketAddress());
        // the socket threads are daemons; the program runs until it is killed
        for (Thread t : s.threads) {
            try {
                t.join();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Binds the three ports, waiting up to two minutes while another stand-in (a test running in a
     * parallel JVM) holds them.
     */
    public synchronized void start(String droneHost, String rcHost) throws IOException {
        for (int i = 0; ; i++) {
            try {
                bind(droneHost, rcHost);
                break;
            } catch (java.net.BindException e) {
                if (i == 120) {
                    throw e;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        running = true;
        loop(drone, false);
        loop(upgrade, false);
        loop(rc, true);
        Thread status = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        Thread.sleep(500);
                        sendStatus();
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }, "drone-status");
        status.setDaemon(true);
        status.start();
        threads.add(status);
    }

    private void bind(String droneHost, String rcHost) throws IOException {
        upgrade = null;
        drone = new DatagramSocket(new InetSocketAddress(droneHost, DRONE_PORT));
        try {
            upgrade = new DatagramSocket(new InetSocketAddress(droneHost, UPGRADE_PORT));
            rc = new DatagramSocket(new InetSocketAddress(rcHost, RC_PORT));
        } catch (IOException e) {
            // nothing stays bound when a port is taken
            drone.close();
            if (upgrade != null) {
                upgrade.close();
            }
            throw e;
        }
    }

    public synchronized void stop() {
        running = false;
        drone.close();
        upgrade.close();
        rc.close();
        if (streamer != null) {
            streamer.stop();
        }
    }

    private void loop(final DatagramSocket socket, final boolean isRc) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[4096];
                while (running) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        byte[] frame = new byte[p.getLength()];
                        System.arraycopy(p.getData(), 0, frame, 0, frame.length);
                        synchronized (received) {
                            received.add(frame);
                        }
                        from.set(p.getSocketAddress());
                        if (isRc) {
                            rcApp = p.getSocketAddress();
                            synchronized (rcApps) {
                                rcApps.put(rcApp, System.currentTimeMillis());
                            }
                            if (rcOn) {
                                onRcFrame(frame);
                            }
                        } else {
                            if (socket == drone) {
                                app = p.getSocketAddress();
                                synchronized (apps) {
                                    apps.put(app, System.currentTimeMillis());
                                }
                            }
                            onDroneFrame(socket, frame);
                        }
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, isRc ? "rc-stand-in" : "drone-stand-in");
        t.setDaemon(true);
        t.start();
        threads.add(t);
    }

    /** Every frame the app sent so far, in order. */
    public List<byte[]> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The last frame the app sent whose bytes start with the given head, or null. */
    public byte[] lastFrame(int... head) {
        List<byte[]> all = received();
        for (int i = all.size() - 1; i >= 0; i--) {
            byte[] f = all.get(i);
            boolean match = f.length >= head.length;
            for (int j = 0; match && j < head.length; j++) {
                match = (f[j] & 0xFF) == head[j];
            }
            if (match) {
                return f;
            }
        }
        return null;
    }

    public void clearReceived() {
        synchronized (received) {
            received.clear();
        }
    }

    // ---- drone ----

    private void onDroneFrame(DatagramSocket socket, byte[] f) throws IOException {
        if (!droneOn || f.length < 4 || (f[0] & 0xFF) != 0xA0) {
            return;
        }
        int cmd = f[2] & 0xFF;
        int sub = f[3] & 0xFF;
        switch (cmd) {
            case 0xE0:
                onSystem(socket, f, sub);
                break;
            case 0xE1:
                onCamera(socket, f, sub);
                break;
            case 0x51:
                onFlight(socket, f, sub);
                break;
            case 0x01:
                if (f.length >= 24) {
                    for (int i = 0; i < 4; i++) {
                        sticks[i] = ((f[3 + 2 * i] & 0xFF) << 8) | (f[4 + 2 * i] & 0xFF);
                    }
                    stickFrames++;
                }
                break;
            case 0x05:
                // compass calibration: the status ticks walk it through the two turns
                compassState = 3;
                compassCalibrating = true;
                break;
            case 0x4A:
                lostLinkAction = f[3];
                break;
            case 0x23:
            case 0x24:
            case 0x25:
                onTrack(socket, f, cmd);
                break;
            case 0xBE:
                if (sub == 0x14) {
                    byte[] sn = new byte[20];
                    byte[] s = serial.getBytes(StandardCharsets.UTF_8);
                    System.arraycopy(s, 0, sn, 0, Math.min(20, s.length));
                    reply(socket, 0x0A, 0x80, concat(new byte[]{1}, sn));
                }
                break;
            case 0x98:
                if (sub == 3) {
                    eis = f[6];
                    reply(socket, 0x0A, 0x98, new byte[]{3, f[4], f[5], 1});
                }
                break;
            case 0xFF:
                onUpgrade(socket, f, sub);
                break;
            case 0x3F:
                onAgps(f);
                break;
            default:
                break;
        }
    }

    private void onSystem(DatagramSocket socket, byte[] f, int sub) throws IOException {
        switch (sub) {
            case 0xC0:
                // heartbeat: [4] is 1 once video runs, 0 asks the app for StartRtp
                reply(socket, 0x0A, 0xE0, new byte[]{(byte) 0xC0, (byte) (videoPort > 0 ? 1 : 0)});
                break;
            case 0xC2:
            case 0xCA:
                ack(socket, 0xE0, f, 1);
                break;
            case 0xC3:
                droneWifi = new String(f, 6, f.length - 7, StandardCharsets.UTF_8);
                ack(socket, 0xE0, f, 1);
                break;
            case 0xC4: {
                String[] info = {"HW1.0", "SW" + fcMajor + "." + fcMinor, "00:11:22:33:44:55", serial, "Maker",
                        "2020-01-01", productName, productName + "-A", "8G", "512M"};
                byte[] body = new byte[]{(byte) 0xC4, f[4], f[5], 1};
                for (String s : info) {
                    byte[] b = s.getBytes(StandardCharsets.UTF_8);
                    body = concat(body, concat(new byte[]{(byte) b.length}, b));
                }
                reply(socket, 0x0A, 0xE0, body);
                break;
            }
            case 0xC8:
                wifiBand = f[6];
                ack(socket, 0xE0, f, 1);
                break;
            default:
                break;
        }
    }

    private void onCamera(DatagramSocket socket, byte[] f, int sub) throws IOException {
        switch (sub) {
            case 0x01:
                videoPort = (f[6] & 0xFF) | ((f[7] & 0xFF) << 8);
                ack(socket, 0xE1, f, 1);
                startVideo();
                break;
            case 0x03: {
                VideoStreamer v = streamer();
                byte[] sps = v.getSps();
                byte[] pps = v.getPps();
                byte[] body = concat(new byte[]{3, f[4], f[5], 1, (byte) sps.length}, sps);
                body = concat(body, concat(new byte[]{(byte) pps.length}, pps));
                reply(socket, 0x0A, 0xE1, body);
                break;
            }
            case 0x04:
                reply(socket, 0x0A, 0xE1, new byte[]{4, f[4], f[5], 1, (byte) fpv, (byte) video,
                        (byte) photoQuality, (byte) photoModel});
                break;
            case 0x05:
                setBaseParam(f[6], f[7]);
                ack(socket, 0xE1, f, 1);
                break;
            case 0x10:
                setDetailParam(f[6], f[7]);
                ack(socket, 0xE1, f, 1);
                break;
            case 0x11:
                reply(socket, 0x0A, 0xE1, new byte[]{0x11, f[4], f[5], 1, (byte) awb, (byte) iso, (byte) ev,
                        (byte) photoNums, (byte) delay});
                break;
            case 0x06:
            case 0x07:
            case 0x09: {
                int seq = sub << 16 | (f[4] & 0xFF) << 8 | (f[5] & 0xFF);
                if (seq != lastShotSeq) {
                    lastShotSeq = seq;
                    lastShotReply = shoot(f, sub);
                }
                reply(socket, 0x0A, 0xE1, lastShotReply);
                break;
            }
            case 0x0B:
                // free storage in KB
                reply(socket, 0x0A, 0xE1, new byte[]{0x0B, f[4], f[5], 1, (byte) freeStorage, (byte) (freeStorage >> 8),
                        (byte) (freeStorage >> 16), (byte) (freeStorage >> 24)});
                break;
            case 0x0E:
                ack(socket, 0xE1, f, 1);
                break;
            case 0xE3:
                gesture = f[6];
                // [6] the result: 1 done
                reply(socket, 0x0A, 0x9A, new byte[]{(byte) 0xE3, f[4], f[5], 1});
                break;
            default:
                break;
        }
    }

    private void setBaseParam(byte sub, byte val) {
        switch (sub) {
            case 0: fpv = val; break;
            case 1: video = val; break;
            case 2: photoQuality = val; break;
            default: photoModel = val; break;
        }
    }

    private void setDetailParam(byte id, byte val) {
        switch (id) {
            case 0: awb = val; break;
            case 1: iso = val; break;
            case 2: ev = val; break;
            case 3: photoNums = val; break;
            default: delay = val; break;
        }
    }

    private void onFlight(DatagramSocket socket, byte[] f, int type) throws IOException {
        int ok = 1;
        switch (type) {
            case 0x01:
            case 0x03:
                // take-off needs the IMU, locked motors and the drone on the ground
                if ((functionBits & 0x20) == 0 || motorState == 1 || flyState != 1) {
                    ok = 0;
                } else {
                    motorState = 1;
                    flyState = 2;
                    height = 0;
                }
                break;
            case 0x04:
                // lands from the air (taking off, hovering or flying)
                if (flyState != 0 && flyState != 2 && flyState != 4) {
                    ok = 0;
                } else {
                    flyState = 3;
                }
                break;
            case 0x05:
                // stops what it does (a return, a route, a landing, an orbit or shot) and hovers
                backState = 0;
                routeFlying = false;
                orbitFlags = 0;
                if (flyState == 0 || flyState == 3) {
                    flyState = 4;
                }
                break;
            case 0x06:
                if (flyState != 0 && flyState != 4) {
                    ok = 0;
                } else {
                    backState = 2;
                }
                break;
            case 0x16:
                // a tracking box (480 in [6],[7]) is no orbit or shot command
                if ((f[6] & 0xFF) != 0xE0) {
                    orbitFlags = f[8] & 0xFF;
                    // 0x01 sets the centre where the drone is; 0x02 asks it out to [6] metres
                    orbitRadius = orbitFlags <= 1 ? 0 : orbitRadius;
                    orbitTarget = orbitFlags == 2 ? f[6] & 0xFF : orbitTarget;
                    spiralRight = f[6] == 1;           // 0x10, the spiral: [6] 1 turns right, 0 left
                }
                break;
            case 0x31:
                angle = Float.intBitsToFloat((f[6] & 0xFF) | ((f[7] & 0xFF) << 8) | ((f[8] & 0xFF) << 16) | ((f[9] & 0xFF) << 24));
                // the route button's 45 starts recording a route (fly mode 2 in the telemetry), 0 ends
                // it; 90 flies the recorded route (fly mode 20)
                if (angle == 45f && !routeRecording) {
                    routeStart = System.currentTimeMillis();
                } else if (angle != 45f && routeRecording) {
                    routeSeconds = (int) Math.max(1, (System.currentTimeMillis() - routeStart) / 1000);
                }
                routeRecording = angle == 45f;
                if (angle == 90f && routeSeconds > 0 && (flyState == 0 || flyState == 4)) {
                    routeFlying = true;
                    routeStart = System.currentTimeMillis();
                    flyState = 0;
                }
                break;
            case 0x40: {
                int h = (f[6] & 0xFF) | ((f[7] & 0xFF) << 8);
                int d = (f[8] & 0xFF) | ((f[9] & 0xFF) << 8);
                // limits the flight controller accepts
                if (h < 10 || h > 500 || d < 10 || d > 5000) {
                    ok = 0;
                } else {
                    heightLimit = h;
                    distanceLimit = d;
                    speed = f[10];
                    backHeight = (f[11] & 0xFF) | ((f[12] & 0xFF) << 8);
                    navLight = f[13];
                }
                break;
            }
            default:
                break;
        }
        reply(socket, 0x0A, 0x51, new byte[]{(byte) type, f[4], f[5], (byte) ok, 0});
    }

    private void onTrack(DatagramSocket socket, byte[] f, int cmd) throws IOException {
        if (f.length < 11) {
            return;
        }
        byte[] body = new byte[17];
        System.arraycopy(f, 3, body, 0, 8);        // the rect the app asked for
        int id = ++frameId;
        body[12] = (byte) id;
        body[13] = (byte) (id >> 8);
        body[14] = (byte) (id >> 16);
        body[15] = (byte) (id >> 24);
        body[16] = 1;                                // tracking
        byte[] frame = new byte[3 + body.length + 1];
        frame[0] = 0x0A;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) cmd;
        System.arraycopy(body, 0, frame, 3, body.length);
        send(socket, checksum(frame), from.get());
    }

    private void onUpgrade(DatagramSocket socket, byte[] f, int sub) throws IOException {
        switch (sub) {
            case 0x00:
                reply(socket, 0x0A, 0xFF, new byte[]{0, f[4], f[5], 1, (byte) fcMajor, (byte) fcMinor});
                break;
            case 0x10: {
                byte[] v = new byte[8];
                for (int i = 0; i < 8; i++) {
                    v[i] = (byte) (osVersion >> (8 * i));
                }
                reply(socket, 0x0A, 0xFF, concat(new byte[]{0x10, f[4], f[5], 1}, v));
                break;
            }
            case 0x01: {
                // the file uploaded to /fff, by name, then its MD5: installed when the MD5 fits
                String v = firmware(droneFiles, "fff", new String(f, 6, f.length - 7, StandardCharsets.UTF_8), "FC");
                if (v != null) {
                    fcMajor = Integer.parseInt(v.substring(0, v.indexOf('.')));
                    fcMinor = Integer.parseInt(v.substring(v.indexOf('.') + 1));
                }
                reply(socket, 0x0A, 0xFF, new byte[]{1, f[4], f[5], (byte) (v != null ? 1 : 0), 0});
                break;
            }
            case 0x11:
                // ready for a package (1) only on the ground; (0, 1) not now
                reply(socket, 0x0A, 0xFF, new byte[]{0x11, f[4], f[5], (byte) (flyState == 1 ? 1 : 0),
                        (byte) (flyState == 1 ? 0 : 1)});
                break;
            case 0x12: {
                // installs the OS package posted to uav.cgi when its first line names an OS version
                byte[] pkg = http == null ? null : http.upload("upgrade_package.des3");
                String head = pkg == null ? "" : new String(pkg, 0, Math.min(pkg.length, 32), StandardCharsets.UTF_8);
                boolean ok = head.startsWith("OS ") && head.indexOf('\n') > 3;
                if (ok) {
                    osVersion = Long.parseLong(head.substring(3, head.indexOf('\n')));
                }
                reply(socket, 0x0A, 0xFF, new byte[]{0x12, f[4], f[5], (byte) (ok ? 1 : 0), 0});
                break;
            }
            default:
                break;
        }
    }

    /** A0 len 3F, a UBX message (B5 62 class id len(LE16) payload ckA ckB), checksum. */
    private void onAgps(byte[] f) {
        if (f.length < 12 || (f[3] & 0xFF) != 0xB5 || f[4] != 0x62) {
            return;
        }
        int len = (f[7] & 0xFF) | ((f[8] & 0xFF) << 8);
        if (3 + 6 + len + 2 > f.length - 1) {
            return;
        }
        int a = 0, b = 0;
        for (int i = 5; i < 9 + len; i++) {
            a = (a + (f[i] & 0xFF)) & 0xFF;
            b = (b + a) & 0xFF;
        }
        if ((f[9 + len] & 0xFF) == a && (f[10 + len] & 0xFF) == b && f[5] == 0x13 && len > 2) {
            agpsSatellites.add(f[11] & 0xFF);
        }
    }

    private synchronized VideoStreamer streamer() {
        if (streamer == null) {
            streamer = new VideoStreamer(640, 360);
        }
        return streamer;
    }

    private void startVideo() throws IOException {
        SocketAddress a = app;
        if (a instanceof InetSocketAddress && videoPort > 0) {
            VideoStreamer v = streamer();
            v.stop();
            v.start(((InetSocketAddress) a).getAddress(), videoPort);
        }
    }

    /** Sends the 0x48 status, the 0x01 telemetry and, while calibrating, the compass state. */
    public void sendStatus() throws IOException {
        List<SocketAddress> to = new ArrayList<>();
        synchronized (apps) {
            long now = System.currentTimeMillis();
            for (java.util.Map.Entry<SocketAddress, Long> e : apps.entrySet()) {
                if (now - e.getValue() < 3000) {
                    to.add(e.getKey());
                }
            }
        }
        if (to.isEmpty() || drone.isClosed() || !droneOn) {
            return;
        }
        if (flyState == 3) {
            height = Math.max(0, height - 12);
            if (height == 0) {
                flyState = 1;
                motorState = 0;
                backState = 0;
            }
        } else if (backState == 2) {
            // flies home, then lands there
            distance = Math.max(0, distance - 20);
            flyState = distance == 0 ? 3 : 0;
        } else if (routeFlying) {
            // flies the route for its length, then hovers
            routeFlying = System.currentTimeMillis() - routeStart < routeSeconds * 1000L;
            flyState = routeFlying ? 0 : 4;
        } else if (flyState == 2) {
            // climbs to take-off height (3.6 m), then hovers
            height += 12;
            flyState = height < 36 ? 2 : 4;
        } else if (flyState == 4) {
            // the throttle stick: below 1500 (up) climbs, above 1500 (down) sinks
            height = Math.max(0, height + (1500 - sticks[2]) / 50);
        }
        // the orbit, while hovering: out to the radius asked (1 m a tick), then round the centre
        // (0x08 one way, 0x04 the other) at that radius; the spiral (0x10) widens as it goes round
        boolean orbiting = flyState == 4 && (orbitFlags & 0x1C) != 0;
        if (orbiting) {
            orbitAngle += (orbitFlags & 0x08) != 0 || (orbitFlags & 0x10) != 0 && !spiralRight ? 10 : -10;
            orbitRadius = (orbitFlags & 0x10) != 0 ? Math.min(100, orbitRadius + 2) : orbitRadius;
        } else if (flyState == 4 && orbitFlags == 2) {
            orbitRadius += Math.max(-10, Math.min(10, orbitTarget * 10 - orbitRadius));
        }
        byte[] s = new byte[98];
        s[0] = 0x0A;
        s[1] = (byte) s.length;
        s[2] = 0x48;
        s[3] = (byte) motorState;
        s[4] = (byte) flyState;
        s[5] = (byte) functionBits;
        // bit 4: the orbit centre (flags bits 0-4) is set; bit 7: the drone is 3 to 10 m from it,
        // where it can orbit; bit 6: orbiting
        s[6] = (byte) (backState | ((orbitFlags & 0x1F) != 0 ? 0x10 : 0)
                | (orbitRadius >= 30 && orbitRadius <= 100 ? 0x80 : 0) | (orbiting ? 0x40 : 0));
        s[25] = (byte) warnings;
        s[26] = (byte) (warnings >> 8);
        s[27] = (byte) (warnings >> 16);
        s[28] = (byte) (warnings >> 24);
        s[31] = (byte) eis;
        s[53] = (byte) orbitRadius;        // decimetres from the orbit centre
        if ("DbUS2".equals(productName)) {
            // DbUS2: route state (45 recording, 90 flying, 0 idle), result (0 a route recorded, 99
            // none), route length, no exit (99)
            s[90] = (byte) (routeRecording ? 45 : routeFlying ? 90 : 0);
            s[91] = (byte) (routeSeconds > 0 ? 0 : 99);
            s[92] = (byte) routeSeconds;
            s[93] = 99;
        }
        // DbUS2: the lost-link action in force (0 until set); the others: no-fly zone distance
        s[94] = (byte) ("DbUS2".equals(productName) ? Math.max(lostLinkAction, 0) : 200);
        for (SocketAddress a : to) send(drone, checksum(s), a);

        byte[] t = new byte[98];
        t[0] = 0x0A;
        t[1] = (byte) t.length;
        t[2] = 0x01;
        t[23] = (byte) satellites;
        t[45] = (byte) (distance >> 8);
        t[51] = (byte) distance;
        t[47] = (byte) height;
        t[48] = (byte) (height >> 8);
        t[52] = (byte) battery;
        // fly mode: 16 while a shot or the 360° turn (0x20, 0x40) runs
        t[74] = (byte) (routeFlying ? 20 : routeRecording && flyState != 1 ? 2
                : (orbitFlags & 0x60) != 0 && flyState == 4 ? 16 : 1);
        for (SocketAddress a : to) send(drone, checksum(t), a);

        if (compassCalibrating) {
            byte[] c = checksum(new byte[]{0x0A, 5, 0x05, (byte) compassState, 0});
            for (SocketAddress a : to) send(drone, c, a);
            compassCalibrating = compassState > 2;
            compassState = compassState == 3 ? 4 : compassResult;
        }
    }

    // ---- remote controller ----

    private void onRcFrame(byte[] f) throws IOException {
        if (f.length < 4) {
            return;
        }
        int head = f[0] & 0xFF;
        int type = f[2] & 0xFF;
        if (head == 0x0C) {
            switch (type) {
                case 0x01:
                    rcReply(0xC0, new byte[]{1});
                    break;
                case 0x02: {
                    // the remote controller joins the drone's Wi-Fi when name and password match it;
                    // through it the drone then answers
                    int l1 = f[3] & 0xFF;
                    String ssid = new String(f, 4, l1, StandardCharsets.UTF_8);
                    int l2 = f[4 + l1] & 0xFF;
                    String pwd = new String(f, 5 + l1, l2, StandardCharsets.UTF_8);
                    boolean joined = ssid.equals(droneSsid) && pwd.equals(dronePassword);
                    if (joined) {
                        rcJoined = ssid;
                        droneOn = true;
                    }
                    rcReply(0xC0, new byte[]{2, (byte) (joined ? 0 : 1)});
                    break;
                }
                case 0x03: {
                    int l1 = f[3] & 0xFF;
                    String ssid = new String(f, 4, l1, StandardCharsets.UTF_8);
                    int l2 = f[4 + l1] & 0xFF;
                    String pwd = new String(f, 5 + l1, l2, StandardCharsets.UTF_8);
                    rcSsid = ssid;
                    rcPassword = pwd;
                    rcReply(0xC0, new byte[]{(byte) type, (byte) (pwd.length() >= 8 ? 0 : 1)});
                    break;
                }
                case 0x04: {
                    byte[] text = (rcJoined + "\n").getBytes(StandardCharsets.UTF_8);
                    byte[] r = new byte[text.length + 6];
                    r[0] = (byte) 0xC0;
                    r[1] = (byte) r.length;
                    r[2] = 4;
                    r[3] = (byte) text.length;
                    r[4] = (byte) (text.length >> 8);
                    System.arraycopy(text, 0, r, 5, text.length);
                    send(rc, checksum(r), from.get());
                    break;
                }
                case 0x05:
                    rcReply(0xC0, new byte[]{5});
                    break;
                case 0x10:
                    rcReply(0xC0, new byte[]{0x10, (byte) rcMajor, (byte) rcMinor});
                    break;
                case 0x11: {
                    // the file uploaded to /tmp/ftp, by name, then its MD5: 0 installed, 1 refused
                    String v = firmware(rcFiles, "tmp/ftp", new String(f, 3, f.length - 4, StandardCharsets.UTF_8), "RC");
                    if (v != null) {
                        rcMajor = Integer.parseInt(v.substring(0, v.indexOf('.')));
                        rcMinor = Integer.parseInt(v.substring(v.indexOf('.') + 1));
                    }
                    rcReply(0xC0, new byte[]{0x11, (byte) (v != null ? 0 : 1)});
                    break;
                }
                default:
                    break;
            }
        } else if (head == 0x1C) {
            int val = f[3] & 0xFF;
            switch (type) {
                case 0x01:
                    rcRockerMode = val;
                    rcReply(0xC1, new byte[]{1});
                    break;
                case 0x02:
                    rcReply(0xC1, new byte[]{2, (byte) rcRockerMode});
                    break;
                case 0x03:
                    rcReply(0xC1, new byte[]{3, (byte) rcBattery});
                    break;
                case 0x08:
                    rcReply(0xC1, new byte[]{8, (byte) rcSpeed});
                    break;
                default:
                    break;
            }
        }
    }

    /** A button on the remote controller (4..7: 6 take-off / land, 7 return home), to every app linked lately. */
    public void pressRcButton(int type) throws IOException {
        List<SocketAddress> to = new ArrayList<>();
        synchronized (rcApps) {
            long now = System.currentTimeMillis();
            for (java.util.Map.Entry<SocketAddress, Long> e : rcApps.entrySet()) {
                if (now - e.getValue() < 3000) {
                    to.add(e.getKey());
                }
            }
        }
        byte[] r = checksum(new byte[]{(byte) 0xC1, 4, (byte) type, 0});
        for (SocketAddress a : to) {
            send(rc, r, a);
        }
    }

    /** head len type data.. checksum, sent back to the app. */
    private void rcReply(int head, byte[] body) throws IOException {
        byte[] r = new byte[body.length + 3];
        r[0] = (byte) head;
        r[1] = (byte) r.length;
        System.arraycopy(body, 0, r, 2, body.length);
        SocketAddress to = from.get();
        send(rc, checksum(r), to != null ? to : rcApp);
    }

    /**
     * The version a firmware file names in its first line ("FC 1.60") when the file the request names
     * (name followed by its 32-digit MD5) is in the folder and fits the MD5; null otherwise.
     */
    private static String firmware(java.io.File root, String dir, String nameAndMd5, String kind) {
        if (root == null || nameAndMd5.length() <= 32) {
            return null;
        }
        String md5 = nameAndMd5.substring(nameAndMd5.length() - 32);
        java.io.File file = new java.io.File(new java.io.File(root, dir), nameAndMd5.substring(0, nameAndMd5.length() - 32));
        try {
            byte[] b = java.nio.file.Files.readAllBytes(file.toPath());
            StringBuilder sb = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            String head = new String(b, 0, Math.min(b.length, 32), StandardCharsets.UTF_8);
            if (!sb.toString().equalsIgnoreCase(md5) || !head.startsWith(kind + " ") || head.indexOf('\n') < 0) {
                return null;
            }
            return head.substring(kind.length() + 1, head.indexOf('\n'));
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }

    // ---- framing ----

    /** E1 06 photo, 07 record start, 09 record stop: the answer, with the card and recording state changed. */
    private byte[] shoot(byte[] f, int sub) {
        // refusals as the app reads them: 3 card full, 4 already recording, 7 not recording
        int code = sub != 0x09 && freeStorage <= 0 ? 3 : sub == 0x07 && recording ? 4
                : sub == 0x09 && !recording ? 7 : 0;
        if (code != 0) {
            return new byte[]{(byte) sub, f[4], f[5], 1, 0, (byte) code};
        }
        if (sub == 0x06) {
            freeStorage -= 1024;
        } else {
            recording = sub == 0x07;
        }
        byte[] name = ("DCIM_" + System.currentTimeMillis() + (sub == 0x06 ? ".jpg" : ".mp4"))
                .getBytes(StandardCharsets.UTF_8);
        return concat(new byte[]{(byte) sub, f[4], f[5], 1, 1, (byte) name.length}, name);
    }

    private void ack(DatagramSocket socket, int cmd, byte[] f, int ok) throws IOException {
        reply(socket, 0x0A, cmd, new byte[]{f[3], f[4], f[5], (byte) ok, 0});
    }

    /** head len cmd body.. checksum, sent back to the app. */
    private void reply(DatagramSocket socket, int head, int cmd, byte[] body) throws IOException {
        byte[] r = new byte[body.length + 4];
        r[0] = (byte) head;
        r[1] = (byte) r.length;
        r[2] = (byte) cmd;
        System.arraycopy(body, 0, r, 3, body.length);
        send(socket, checksum(r), from.get());
    }

    private static byte[] checksum(byte[] r) {
        int sum = 0;
        for (int i = 0; i < r.length - 1; i++) {
            sum += r[i];
        }
        r[r.length - 1] = (byte) sum;
        return r;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private void send(DatagramSocket socket, byte[] r, SocketAddress to) throws IOException {
        if (to == null || socket.isClosed()) {
            return;
        }
        socket.send(new DatagramPacket(r, r.length, to));
    }

    /** The app's address as the drone last saw it. */
    public InetAddress appAddress() {
        SocketAddress a = app;
        return a instanceof InetSocketAddress ? ((InetSocketAddress) a).getAddress() : null;
    }
}
