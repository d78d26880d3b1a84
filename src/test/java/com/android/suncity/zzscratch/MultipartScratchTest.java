package com.android.suncity.zzscratch;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.core.api.AttachmentPart;
import com.android.suncity.core.api.MultipartNoticeRequest;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.testing.AppTest;
import com.android.volley.NetworkResponse;
import com.suncity.backend.BackendServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class MultipartScratchTest extends AppTest {
    @Test
    public void multipart() {
        SessionManager s = signIn("admin@example.com");
        final NetworkResponse[] got = new NetworkResponse[1];
        MultipartNoticeRequest r = new MultipartNoticeRequest(1, ApiUrls.noticeboardsUrl, resp -> got[0] = resp, err -> fail("" + err), s.getToken()) {
            @Override protected Map<String, ArrayList<AttachmentPart>> getAttachmentParts() {
                Map<String, ArrayList<AttachmentPart>> m = new HashMap<>();
                ArrayList<AttachmentPart> l = new ArrayList<>();
                l.add(new AttachmentPart("/tmp/x/photo.png", new byte[]{1,2,3}));
                m.put("attachments[]", l);
                return m;
            }
            @Override protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("id_society", s.getSocietyId());
                p.put("notice_heading", "Water");
                p.put("notice_text", "Off at 5");
                return p;
            }
        };
        RequestManager.getInstance(context()).getRequestQueue().add(r);
        BackendServer.Call c = waitForCall("POST", "/noticeboards\\.json");
        System.out.println("SCRATCH body=" + c.body + " files=" + c.files.keySet() + " user=" + (c.user != null));
        waitFor(() -> got[0] != null);
        System.out.println("SCRATCH reply=" + new String(got[0].data));
    }
}
