/*
 * Stand-in for the company server (this repository has none): a small HTTP server, JDK only, that
 * answers UIHelper's calls from a data file it loads (stubs/company-server.txt) and keeps what
 * they create in memory. Recharge orders it creates stay unpaid.
 */
package com.selbetor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyServer {

	private final Map<String, String> settings = new HashMap<>();
	private final Map<String, String[]> users = new HashMap<>(); // idCardNo -> name, serialNo, balance
	private final List<String[]> orders = new ArrayList<>(); // kind, idCardNo, orderNo, amount, time, detail
	private HttpServer server;

	/**
	 * Lines of the data file, tab separated: "setting name value", "user idCardNo name serialNo
	 * balance", "order kind idCardNo orderNo amount time detail". Amounts are in fen.
	 */
	public CompanyServer(File dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("setting")) {
				settings.put(f[1], f[2]);
			} else if (f[0].equals("user")) {
				users.put(f[1], new String[] { f[2], f[3], f[4] });
			} else if (f[0].equals("order")) {
				orders.add(new String[] { f[1], f[2], f[3], f[4], f[5], f[6] });
			}
		}
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String reply;
		int status = 200;
		if (path.equals("/setting")) {
			String value = settings.get(q.get("name"));
			reply = value == null ? "{}" : "{" + pair("name", q.get("name")) + "," + pair("value", value) + "}";
		} else if (path.equals("/user")) {
			String[] u = users.get(q.get("idCardNo"));
			reply = u == null ? "{}" : "{" + pair("idCardNo", q.get("idCardNo")) + "," + pair("name", u[0]) + ","
					+ pair("serialNo", u[1]) + ",\"balance\":" + u[2] + "}";
		} else if (path.equals("/recharge")) {
			reply = recharge(q.get("method"), q.get("idCardNo"), Integer.parseInt(q.get("amount")));
		} else if (path.equals("/records")) {
			StringBuilder sb = new StringBuilder("[");
			for (String[] o : orders) {
				if (o[0].equals(q.get("kind")) && o[1].equals(q.get("idCardNo"))) {
					sb.append(sb.length() > 1 ? "," : "").append("{").append(pair("orderNo", o[2])).append(",\"amount\":")
							.append(o[3]).append(",").append(pair("time", o[4])).append(",").append(pair("detail", o[5]))
							.append("}");
				}
			}
			reply = sb.append("]").toString();
		} else {
			status = 404;
			reply = "{}";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Creates an unpaid recharge order for a known user and a positive amount, and answers in the
	 * method's own form.
	 */
	private String recharge(String method, String idCardNo, int amount) {
		boolean unionPay = "unionpay".equals(method);
		if (!users.containsKey(idCardNo) || amount <= 0) {
			return "{" + pair("name", unionPay ? "Error" : "error_occur") + "}";
		}
		String orderNo = "R" + System.currentTimeMillis() + orders.size();
		String detail = unionPay ? "银联充值" : "wxpay".equals(method) ? "微信充值" : "支付宝充值";
		orders.add(new String[] { "recharge", idCardNo, orderNo, String.valueOf(amount),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), detail + "（未支付）" });
		if (unionPay) {
			return "{" + pair("name", orderNo) + "," + pair("value", "TN" + orderNo) + "}";
		}
		String value;
		if ("wxpay".equals(method)) {
			String nonce = Long.toHexString(orderNo.hashCode() & 0xffffffffL);
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			value = "{" + pair("appid", settings.get("wxAppId")) + "," + pair("partnerid", settings.get("wxPartnerId"))
					+ "," + pair("prepayid", "wx" + orderNo) + "," + pair("noncestr", nonce) + ","
					+ pair("timestamp", timestamp) + "," + pair("package", "Sign=WXPay") + ","
					+ pair("sign", Integer.toHexString((orderNo + nonce + timestamp).hashCode())) + "}";
		} else {
			value = "out_trade_no=" + orderNo + "&total_amount=" + (amount / 100.0) + "&subject=" + detail;
		}
		return "{" + pair("name", "success") + "," + pair("value", value) + "}";
	}

	private static String pair(String name, String value) {
		return "\"" + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/**
	 * Runs the server on its own: CompanyServer [dataFile] [port].
	 */
	public static void main(String[] args) throws IOException {
		CompanyServer server = new CompanyServer(new File(args.length > 0 ? args[0] : "stubs/company-server.txt"));
		server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8181);
		System.out.println("company server stand-in on 127.0.0.1:" + (args.length > 1 ? args[1] : "8181"));
	}
}
