package com.seltaro.onlinemoneyearngames;

import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TypeFaceProvider;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;
import com.seltaro.onlinemoneyearngames.ws.models.Categoty;
import com.seltaro.onlinemoneyearngames.ws.models.Games;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.*;

public class SupportRulesTest extends AppTestBase {

    private TextView view(int layout, int id) {
        View v = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme)).inflate(layout, null);
        return v.findViewById(id);
    }

    @Test
    public void typefaceAssetGivesTheViewThatFont() {
        Typeface poppins = TypeFaceProvider.getTypeFace(app, "fonts/Poppins-Regular.ttf");
        assertNotSame(Typeface.DEFAULT, poppins);
        assertSame(poppins, view(R.layout.my_profile, R.id.tvUserName).getTypeface());
        assertSame(poppins, view(R.layout.activity_contact_us, R.id.etQuery).getTypeface());
    }

    @Test
    public void volleyServiceAnswersWithTheCallersUrl() {
        String url = "http://203.0.113.10/app4/api/user/games";
        Object[] got = new Object[4];
        VolleyResponseListener l = (r, u, ok, e) -> {
            got[0] = r;
            got[1] = u;
            got[2] = ok;
            got[3] = e;
        };
        VolleyService.PostMethodWithJSON(url, Games.class, new JSONObject(), l);
        await(() -> got[1] != null);
        assertEquals(Arrays.asList(url, true, null), Arrays.asList(got).subList(1, 4));
        assertEquals(3, ((Games) got[0]).getData().size());
        server.stop();
        Arrays.fill(got, null);
        VolleyService.PostMethod(url, Games.class, new HashMap<>(), l);
        await(() -> got[1] != null);
        assertEquals(Arrays.asList(null, url, false), Arrays.asList(got).subList(0, 3));
        assertTrue(got[3] instanceof VolleyError);
    }

    @Test
    public void thumbCountSkipsEmptyThumbnails() {
        Categoty c = new Gson().fromJson("{\"data\":[{\"thumburl1\":\"a\",\"thumburl2\":\"\",\"thumburl5\":\"b\",\"thumburl8\":\"c\"}]}", Categoty.class);
        assertEquals(3, c.getData().get(0).returnThumbCount());
    }
}
