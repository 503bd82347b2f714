// Shared by the Alipay and WeChat pay stand-ins (payment services, not rebuilt): the notice that a payment service
// posts to the merchant's server once a payment is paid.
package standin.pay;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class PaymentNotice {

    /** Posts {"out_trade_no": tradeNo, "trade_status": "TRADE_SUCCESS"} to the notify address. */
    public static void send(String notifyUrl, String tradeNo) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(notifyUrl).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("{\"out_trade_no\":\"" + tradeNo + "\",\"trade_status\":\"TRADE_SUCCESS\"}").getBytes(StandardCharsets.UTF_8));
            }
            http.getResponseCode();
            http.disconnect();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
