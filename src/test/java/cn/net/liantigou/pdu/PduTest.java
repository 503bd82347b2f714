package cn.net.liantigou.pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.startup_first.page.StartupFirstActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class PduTest {

  @Before
  public void init() {
    // Runs before each test. Calling it again later within a test acts as a new launch.
    Pdu.init(RuntimeEnvironment.getApplication(), "a_3.0.0.0", "com.eldatia.kuaijiltg.app.units");
  }

  @Test
  public void dataPoolReadsPathsAsTextAndKeepsWritesAcrossLaunches() {
    // An unset path reads as empty text, and a missing object reads as null.
    assertEquals("", Pdu.dp.get("c.dpstatus.updated"));
    assertNull(Pdu.dp.getJsonObject("p.user"));
    Pdu.dp.set("l.exam.block", JSON.parseArray("[1]"));
    Pdu.dp.set("c.price", new BigDecimal("1E+3"));
    // Setting a nested path builds its parent object, which reads back as JSON text.
    assertEquals("{\"block\":[1]}", Pdu.dp.get("l.exam"));
    assertEquals("1", Pdu.dp.get("l.exam.block.0"));
    // 1E+3 reads back as plain 1000, not in exponent form.
    assertEquals("1000", Pdu.dp.get("c.price"));
    // l.exam holds an object, so reading it as an array gives null.
    assertNull(Pdu.dp.getJsonArray("l.exam"));
    // Paths follow into JSON stored as a string: x is text holding an object, and y.1 is its
    // second item, 6.
    assertEquals("6", Pdu.dp.getJsonData("{\"x\":\"{\\\"y\\\":[5,6]}\"}", "x.y.1"));
    assertEquals("", Pdu.dp.getJsonData("not json", "x"));

    String queue = Pdu.dp.newSubmitQueue("all");
    assertTrue(queue.startsWith("s.all."));
    // Each call gives a new queue path under s.all.
    assertNotEquals(queue, Pdu.dp.newSubmitQueue("all"));

    // Writes survive a new init.
    init();
    assertEquals("1000", Pdu.dp.get("c.price"));
  }

  @Test
  public void queryBecomesUnitParam() {
    // Values are URL-decoded, JSON values become objects and arrays, and url keeps everything
    // after it, including &code=x.
    JSONObject param = JSON.parseObject(Cmd.param(
        "no=7&name=%E8%AF%BE&extras={\"mixed_key\":\"m1\"}&products=[{\"no\":\"2\"}]&url=http://h/p?id=1&code=x"));
    assertEquals("7", param.getString("no"));
    assertEquals("课", param.getString("name"));
    assertEquals("m1", param.getJSONObject("extras").getString("mixed_key"));
    assertEquals("2", param.getJSONArray("products").getJSONObject(0).getString("no"));
    assertEquals("http://h/p?id=1&code=x", param.getString("url"));
    // An empty query gives null.
    assertNull(Cmd.param(""));
  }

  @Test
  public void commandsOpenUnitsOrReachTheScreensHandlers() {
    Activity screen = Robolectric.buildActivity(StartupFirstActivity.class).setup().get();
    // An unknown unit or an empty command starts nothing.
    Pdu.cmd.run(screen, "openUnit://nosuch?no=1");
    Pdu.cmd.run(screen, "");
    assertNull(shadowOf(screen).getNextStartedActivity());

    Pdu.cmd.run(screen, "openUnit://startup_first?no=1");
    Intent opened = shadowOf(screen).getNextStartedActivity();
    assertEquals(StartupFirstActivity.class.getName(), opened.getComponent().getClassName());
    BaseUnit unit = opened.getParcelableExtra("unit");
    // Query params reach the unit as a JSON string.
    assertEquals("{\"no\":\"1\"}", unit.param);

    Pdu.cmd.run(screen, "back://reload?%7B%22id%22:1%7D");
    assertTrue(screen.isFinishing());
    assertEquals(3, shadowOf(screen).getResultCode());
    assertEquals("{\"id\":1}", shadowOf(screen).getResultIntent().getStringExtra("options"));
  }
}
