/* Stand-in for the lookup server, which can't be had here: answers the SIM-count page for a CNIC
 * from sims.csv beside it (CNIC,operator,number a line). Start it from the checkout's root:
 * java stubs/server/LookupServer.java <port> */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LookupServer {
	public static void main(String[] args) throws Exception {
		List<String> sims = Files.readAllLines(Path.of("stubs/server/sims.csv"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/pmd/servlet/WebSimCount", exchange -> answer(exchange, sims));
		server.start();
		System.out.println("lookup stand-in on http://127.0.0.1:" + args[0]);
	}

	private static void answer(HttpExchange exchange, List<String> sims) throws java.io.IOException {
		String cnic = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&"))
			if (pair.startsWith("subCnic="))
				cnic = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
		Map<String, Integer> per_operator = new TreeMap<String, Integer>();
		int total = 0;
		for (String line : sims) {
			String[] fields = line.split(",");
			if (fields.length == 3 && !cnic.isEmpty() && fields[0].trim().equals(cnic)) {
				per_operator.merge(fields[1].trim(), 1, Integer::sum);
				total++;
			}
		}
		String shown = cnic.replace("&", "&amp;").replace("<", "&lt;");
		StringBuilder page = new StringBuilder("<html><body><h3>CNIC: " + shown + "</h3>");
		if (total == 0)
			page.append("<p>No SIMs are registered to this CNIC.</p>");
		else {
			page.append("<table>");
			for (Map.Entry<String, Integer> entry : per_operator.entrySet())
				page.append("<tr><td>" + entry.getKey() + "</td><td>" + entry.getValue() + "</td></tr>");
			page.append("<tr><td>Total</td><td>" + total + "</td></tr></table>");
		}
		byte[] body = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
