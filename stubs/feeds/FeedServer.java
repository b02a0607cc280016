/*
 * Stand-in for the feed server (feeds.example), which can't be had here. An HTTP server on
 * loopback that answers POST /newsFeed.php and /projects/android/newsFeed.php: a JSON array of
 * the feeds {id, title, description, publish_date (Y-M-D)} of its data file whose id is above the
 * posted lastId. The data file is read anew on each request. The app reaches it through the JVM
 * setting http.proxyHost/http.proxyPort, so its URLs stay as they are.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=feeds.FeedServer
 *            -Dexec.args="18080 stubs/feeds/feeds.json"
 */
package feeds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class FeedServer implements HttpHandler
{
	private final HttpServer	server;
	private final Path			dataFile;
	
	public FeedServer(int port, Path dataFile) throws IOException
	{
		this.dataFile	= dataFile;
		server			= HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/newsFeed.php", this);
		server.createContext("/projects/android/newsFeed.php", this);
		server.start();
	}
	
	public void stop()
	{
		server.stop(0);
	}
	
	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		byte[]	answer;
		int		status	= 200;
		try
		{
			long		lastId	= 0;
			String		body	= new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&"))
			{
				String[] keyValue = pair.split("=", 2);
				if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], "UTF-8").equals("lastId"))
					lastId = Long.parseLong(URLDecoder.decode(keyValue[1], "UTF-8").trim());
			}
			JSONArray	stored	= new JSONArray(Files.readString(dataFile));
			JSONArray	newer	= new JSONArray();
			for (int i = 0; i < stored.length(); i++)
			{
				JSONObject feed = stored.getJSONObject(i);
				if (feed.getLong("id") > lastId)
					newer.put(feed);
			}
			answer = newer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		catch (Exception e)
		{
			status	= 500;
			answer	= String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(answer);
		}
	}
	
	public static void main(String[] args) throws IOException
	{
		int		port	= args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		Path	file	= Path.of(args.length > 1 ? args[1] : "stubs/feeds/feeds.json");
		new FeedServer(port, file);
		System.out.println("Feed server on 127.0.0.1:" + port + " serving " + file);
	}
}
