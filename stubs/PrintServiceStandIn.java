/*
 * Stand-in for the print service that the Print Station talks to (PrintWorker, UserJobWorker): a small HTTP server
 * with a queue of print jobs, written from the program's callers. It is not the real service.
 *
 *   java stubs/PrintServiceStandIn.java PORT DATA_FOLDER
 *
 * The program's URLs name hosts under .example; start the program with -Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=PORT and its requests arrive here in proxy form, routed by their path.
 *
 * DATA_FOLDER holds locations.txt (code|account name|location name), photos/CODE.jpg (the customers' photos by code)
 * and backgrounds/LOCATION.png (a location's print background; PNG keeps a large plain picture small, and the program
 * reads any format that Java's ImageIO reads).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrintServiceStandIn {

    static final class Job {
        final int id;
        final String location;
        final String code;

        Job(int id, String location, String code) {
            this.id = id;
            this.location = location;
            this.code = code;
        }
    }

    private final Path data;
    private final Map<String, String[]> locations = new HashMap<>();
    private final List<Job> queue = new ArrayList<>();
    private int lastId = 0;

    PrintServiceStandIn(Path data) throws IOException {
        this.data = data;
        for (String line : Files.readAllLines(data.resolve("locations.txt"), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\\|");
            if (!line.startsWith("#") && fields.length == 3) {
                locations.put(fields[0], new String[] {fields[1], fields[2]});
            }
        }
    }

    public static void main(String[] args) throws IOException {
        PrintServiceStandIn service = new PrintServiceStandIn(Paths.get(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try {
                service.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", bytes("Print service error: " + e));
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("Print service stand-in on 127.0.0.1:" + args[0] + ", data in " + args[1]);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());

        if (path.startsWith("/photos/")) {
            Path photo = data.resolve("photos").resolve(Paths.get(path).getFileName().toString());
            sendFile(exchange, photo, "image/jpeg", "No photo at " + path);
        } else if (path.equals("/imagebackground")) {
            String location = query.getOrDefault("locationcode", "");
            Path background = data.resolve("backgrounds").resolve(location + ".png");
            sendFile(exchange, background, "image/png", "No background for " + location);
        } else if (path.startsWith("/prints/userjob")) {
            userJob(exchange, query.getOrDefault("userjobcode", ""));
        } else if (path.startsWith("/prints/")) {
            String location = query.getOrDefault("locationid", "");
            if (!locations.containsKey(location)) {
                reply(exchange, 403, "text/plain", bytes("Unknown location code " + location));
            } else if (path.startsWith("/prints/getjob")) {
                getJob(exchange, location);
            } else if (path.startsWith("/prints/confirmjob") || path.startsWith("/prints/errorjob")) {
                endJob(exchange, location, query.getOrDefault("printjobid", ""), query.get("message"));
            } else {
                reply(exchange, 404, "text/plain", bytes("No such call: " + path));
            }
        } else {
            reply(exchange, 404, "text/plain", bytes("No such call: " + path));
        }
    }

    private void getJob(HttpExchange exchange, String location) throws IOException {
        for (Job job : queue) {
            if (job.location.equals(location)) {
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/photos/" + job.code + ".jpg";
                String xml = "<data><print id=\"" + job.id + "\"><imageurl>" + url + "</imageurl></print></data>";
                reply(exchange, 200, "text/xml", bytes(xml));
                return;
            }
        }
        String[] names = locations.get(location);
        String xml = "<data><message>No prints waiting</message><accountname>" + names[0] + "</accountname>"
                + "<locationname>" + names[1] + "</locationname></data>";
        reply(exchange, 404, "text/xml", bytes(xml));
    }

    // confirmjob and errorjob: either way the job leaves the queue
    private void endJob(HttpExchange exchange, String location, String printJobId, String message) throws IOException {
        for (Iterator<Job> jobs = queue.iterator(); jobs.hasNext();) {
            Job job = jobs.next();
            if (job.location.equals(location) && String.valueOf(job.id).equals(printJobId)) {
                jobs.remove();
                String outcome = message == null ? "printed" : "failed: " + message;
                System.out.println("Print job " + job.id + " (" + job.code + ") " + outcome);
                reply(exchange, 200, "text/plain", bytes("Print job " + job.id + " " + outcome));
                return;
            }
        }
        reply(exchange, 404, "text/plain", bytes("No print job " + printJobId + " at " + location));
    }

    // LOCATION~CODE: the location is before the first '~', the code is the rest without its '~'s
    private void userJob(HttpExchange exchange, String userJobCode) throws IOException {
        int split = userJobCode.indexOf('~');
        String location = split < 0 ? userJobCode : userJobCode.substring(0, split);
        String code = split < 0 ? "" : userJobCode.substring(split + 1).replace("~", "");
        if (!locations.containsKey(location)) {
            reply(exchange, 403, "text/plain", bytes("Unknown location code " + location));
        } else if (code.isEmpty() || !code.matches("[A-Za-z0-9]+") || !Files.isRegularFile(photo(code))) {
            reply(exchange, 404, "text/plain", bytes("No photo found for code " + code));
        } else {
            Job job = new Job(++lastId, location, code.toUpperCase());
            queue.add(job);
            System.out.println("Print job " + job.id + " (" + job.code + ") queued for " + location);
            reply(exchange, 200, "text/plain", bytes("Print job " + job.id + " queued"));
        }
    }

    private Path photo(String code) {
        return data.resolve("photos").resolve(code.toUpperCase() + ".jpg");
    }

    private static void sendFile(HttpExchange exchange, Path file, String type, String missing) throws IOException {
        if (Files.isRegularFile(file)) {
            reply(exchange, 200, type, Files.readAllBytes(file));
        } else {
            reply(exchange, 404, "text/plain", bytes(missing));
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
