/*
 * Robolectric tests of the DLNA SDK acting as a controller, plus one parse of a schedule-record
 * XML document. setUp writes a small image file, attaches one renderer through DlnaUniswitch and
 * keeps its id, then gives the DlnaManager singleton the application context and an active Wi-Fi
 * network. Context and network are set before any test calls startDlna. tearDown exits DLNA and
 * detaches the renderer by the kept id, so each test starts from a single attached renderer.
 */
package com.huawei.android.multiscreen.dlna.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import com.huawei.android.multiscreen.dlna.sdk.common.ETransportState;
import com.huawei.android.multiscreen.dlna.sdk.common.MediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.scheduleRecord.ScheduleRecordBrowseResult;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.DlnaManager;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.EDlnaInitMode;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager;
import com.huawei.android.multiscreen.dlna.sdk.dmc.IDmcTransportController;
import com.huawei.android.multiscreen.dlna.sdk.dmc.IRemoteDmrDevice;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;
import com.huawei.android.multiscreen.dlna.sdk.networkmanager.DlnaNetworkInfo;
import com.huawei.android.multiscreen.dlna.sdk.networkmanager.ENetworkType;
import com.huawei.android.multiscreen.dlna.sdk.xml.ScheduleRecordHandler;
import com.huawei.android.multiscreen.mirror.sdk.api.EMirrorStatus;
import com.huawei.android.multiscreen.mirror.sdk.api.MRComponentManager;
import com.huawei.android.multiscreen.mirror.sdk.api.MRSource;
import com.huawei.android.multiscreen.mirror.sdk.structs.SDeviceDescription;
import com.huawei.android.multiscreen.sdk.MultiScreenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/** The DLNA SDK as a controller (DMC) on the stand-in stack's network of one renderer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DlnaSdkTest {

    /**
     * The DlnaManager singleton. The same instance serves every test, which is why tearDown has to
     * exit it.
     */
    private IDlnaManager dlna;

    /**
     * Id returned by attachRenderer, needed to detach that renderer in tearDown.
     */
    private int rendererId;

    /**
     * Image file pushed or mirrored to the renderer; its parent folder is also used to build a
     * path to a file that does not exist.
     */
    private File image;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        image = new File(context.getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(image);
        // Four bytes in a file named photo.jpg; the tests only need a file that exists.
        out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();
        // Attaches a renderer with its UDN, friendly name and address. The name is what the search
        // test expects, and the address matches the mirror sink.
        rendererId = DlnaUniswitch.getInstance().attachRenderer("uuid:tv-1111-0001", "Living room TV", "127.0.0.2");

        dlna = DlnaManager.getInstance();
        dlna.initContext(context);
        dlna.setCurrentActiveNetwork(new DlnaNetworkInfo("wlan0", ENetworkType.WIFI, "127.0.0.1", "02:00:00:00:00:01"));
    }

    @After
    public void tearDown() {
        // Stops whatever mode the test started. In the mirror test this also covers the DMS_DMC
        // start.
        dlna.exitDlna();
        DlnaUniswitch.getInstance().detach(rendererId);
    }

    @Test
    public void pushesAnImageToTheRendererAndStopsIt() {
        assertTrue(dlna.startDlna(EDlnaInitMode.DMC));
        // The list is read right after searchDevice returns, so this test relies on the search
        // filling it before returning.
        dlna.getDmcManager().searchDevice();
        List<IRemoteDmrDevice> renderers = dlna.getDmcManager().getRemoteDmrDeviceList();
        assertEquals(1, renderers.size());
        assertEquals("Living room TV", renderers.get(0).getName());

        IDmcTransportController tv = renderers.get(0).getTransportController();
        // Pushing the existing image succeeds; play then drives the renderer into PLAYING.
        assertTrue(tv.push(new MediaInfo(image.getPath(), EMediaInfoType.IMAGE)));
        assertTrue(tv.play());
        assertEquals(ETransportState.PLAYING, tv.getTransportStateInfo().getTransportState());

        assertTrue(tv.stop());
        assertEquals(ETransportState.STOPPED, tv.getTransportStateInfo().getTransportState());
        // A file that is not there cannot be shared with the renderer.
        assertFalse(tv.push(new MediaInfo(new File(image.getParent(), "gone.jpg").getPath(), EMediaInfoType.IMAGE)));
    }

    @Test
    public void mirrorSwitchesToTheSinksRendererAndBack() {
        // A DMS role needs its device name first.
        assertFalse(dlna.startDlna(EDlnaInitMode.DMS_DMC));
        // A failed start leaves the manager not started rather than half started.
        assertFalse(dlna.isStarted());
        dlna.getDmsDevice().setName("Phone");
        assertTrue(dlna.startDlna(EDlnaInitMode.DMS_DMC));

        // The sink has the attached renderer's address and name but a different UDN.
        // findDlnaDeviceByMirrorDevice must still return a device, or the calls on tv below would
        // throw.
        SDeviceDescription sink = new SDeviceDescription("127.0.0.2", "Living room TV");
        sink.setUdn("uuid:tv-3333-0001");
        MRSource mirror = MRComponentManager.getInstance().getMRSource();
        // connect returns 0 when the mirror connects.
        assertEquals(0, mirror.connect(sink));

        MultiScreenUtils utils = MultiScreenUtils.getInstance();
        assertTrue(utils.mirrorToDlna(new MediaInfo(image.getPath(), EMediaInfoType.IMAGE)));
        // Switching to DLNA drops the mirror connection and leaves the renderer playing the pushed
        // image.
        assertEquals(EMirrorStatus.DISCONNECTED, mirror.getMirrorStatus());
        IRemoteDmrDevice tv = utils.findDlnaDeviceByMirrorDevice(sink);
        assertEquals(ETransportState.PLAYING, tv.getTransportController().getTransportStateInfo().getTransportState());

        // Switching back reconnects the mirror and stops DLNA playback on the renderer.
        assertTrue(utils.dlnaToMirror());
        assertEquals(EMirrorStatus.CONNECTED, mirror.getMirrorStatus());
        assertEquals(ETransportState.STOPPED, tv.getTransportController().getTransportStateInfo().getTransportState());
        // Disconnects so the mirror source is not left connected after the test.
        mirror.disconnect();
    }

    @Test
    public void aScheduleOfAnotherClassStillGetsItsRecord() throws Exception {
        ScheduleRecordBrowseResult result = new ScheduleRecordBrowseResult();
        // The item's class is a query schedule class, not the usual record class, and the handler
        // must still build a record from it.
        String xml = "<srs><item id=\"7\"><title>News</title><class>OBJECT.RECORDSCHEDULE.QUERY.CONTENTNAME</class>"
                + "<priority>2</priority></item></srs>";
        // ScheduleRecordHandler fills the given result while the SAX parser walks the document.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("utf-8")),
                new ScheduleRecordHandler(result));
        assertEquals(1, result.getListScheduleRecord().size());
        assertEquals("News", result.getListScheduleRecord().get(0).getTitle());
        // The priority is kept as the element's text, so it is compared as the string "2".
        assertEquals("2", result.getListScheduleRecord().get(0).getPriority());
    }
}
