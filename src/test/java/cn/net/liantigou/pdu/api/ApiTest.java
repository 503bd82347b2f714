package cn.net.liantigou.pdu.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.Config;
import com.eldatia.kuaijiltg.app.Looping;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

  private StandInServer server;
  private final List<String> replies = new ArrayList<>();

  @Before
  public void start() {
    Pdu.init(RuntimeEnvironment.getApplication(), "a_3.0.0.0", "com.eldatia.kuaijiltg.app.units");
    // Port 0 takes a free port, and SERVER_URL is pointed at it.
    server = new StandInServer().start(0);
    Config.SERVER_URL = server.url();
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void replyFillsPoolBeforeCallbackAndSendsTheQueueOnce() {
    // A submission queued under s.all. goes out with the next request.
    Pdu.dp.set("s.all.q1", new JSONObject().fluentPut("action", "submit_location").fluentPut("latitude", 39.9));
    call("startup/init");
    // The callback already sees c.dpstatus.updated, so the pool is filled before onResponse.
    assertTrue(replies.get(0), replies.get(0).matches("ok \\d+"));
    assertEquals("submit_location",
        server.submitted(Pdu.getClientCode(Pdu.getContext())).get(0).getString("action"));
    // A sent entry is removed from the pool, so it is sent only once.
    assertEquals("", Pdu.dp.get("s.all.q1"));
  }

  @Test
  public void refusalsAndNetworkFailuresReachOnError() {
    call("foo/bar");
    assertEquals("error 未知接口: foo/bar", replies.get(0));

    // With the server stopped, the failure reaches onError and the queued entry stays for a later
    // send.
    server.stop();
    Pdu.dp.set("s.all.q1", new JSONObject().fluentPut("action", "submit_location").fluentPut("latitude", 39.9));
    call("startup/init");
    assertTrue(replies.get(1).startsWith("error 网络连接失败"));
    assertEquals("submit_location", JSON.parseObject(Pdu.dp.get("s.all.q1")).getString("action"));
    // A new server, so the @After stop has one to stop.
    server = new StandInServer().start(0);
  }

  private void call(String area) {
    int before = replies.size();
    new Api(area, new ApiCallBack() {
      @Override
      public void onResponse(String result, boolean isCache) {
        replies.add("ok " + Pdu.dp.get("c.dpstatus.updated"));
      }

      @Override
      public void onError(String msg) {
        replies.add("error " + msg);
      }
    }).request();
    // Waits for one more reply than there was before the call.
    Looping.until(() -> replies.size() > before);
  }
}
