package stubs.drone;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Stands in for the FTP side of the drone or of the remote controller: an Apache FtpServer on the
 * device's address, port 21, with the one login the device has and a folder of its own that the
 * uploaded firmware files land in (read by DroneStandIn when the upgrade is started).
 *
 * Start: java -cp target/test-classes:... stubs.drone.FtpStandIn host user password
 */
public class FtpStandIn {

    private final File root;
    private FtpServer server;

    public FtpStandIn() throws IOException {
        root = Files.createTempDirectory("ftp-stand-in").toFile();
        root.deleteOnExit();
    }

    public static void main(String[] args) throws Exception {
        FtpStandIn s = new FtpStandIn();
        s.start(args[0], args[1], args[2]);
        System.out.println("FTP stand-in on " + args[0] + ":21, files in " + s.root());
    }

    /** Binds host:21, waiting up to two minutes while another stand-in (a parallel JVM) holds it. */
    public synchronized void start(String host, String user, String password) throws FtpException {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(host);
        listener.setPort(21);
        factory.addListener("default", listener.createListener());
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(password);
        u.setHomeDirectory(root.getAbsolutePath());
        u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        factory.getUserManager().save(u);
        for (int i = 0; ; i++) {
            try {
                server = factory.createServer();
                server.start();
                return;
            } catch (FtpException | RuntimeException e) {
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
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Makes a folder the device's file system has (the remote controller's /tmp, say). */
    public File folder(String path) {
        File f = new File(root, path);
        f.mkdirs();
        return f;
    }

    /** The folder the login's files are kept in ("/" of the FTP side). */
    public File root() {
        return root;
    }
}
