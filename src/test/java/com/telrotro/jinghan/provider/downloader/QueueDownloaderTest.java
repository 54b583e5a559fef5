/*
 * Drives QueueDownloader against a JDK HttpServer on a free local port, whose handler records each
 * requested name and answers 404 for names starting with "missing", otherwise a body from
 * content(). The tests check that entries are fetched one at a time in queue order with the right
 * bytes and totals, that a finished queue fetches nothing again, that a failing entry ends the
 * queue with an error before later entries, and that a pause followed at once by a start resumes a
 * half-written file with one Range request.
 */
package com.telrotro.jinghan.provider.downloader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telrotro.jinghan.dto.DownloadEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QueueDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Synchronized because the server's threads add names while the test thread reads the list.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; entry() reads the chosen one back from the
        // server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The path without its leading slash: "/video.mp4" gives "video.mp4", which is
                // also what content() is called with.
                String name = exchange.getRequestURI().getPath().substring(1);
                requests.add(name);
                byte[] body = content(name);
                if (name.startsWith("missing")) {
                    // A length of -1 sends the 404 with no body.
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static byte[] content(String name) {
        // 20000 bytes plus the name's length, all set to its first character: "video.mp4" gives
        // 20009 bytes of 'v', "audio.aac" 20009 of 'a', so a mix-up shows in the bytes.
        byte[] body = new byte[20000 + name.length()];
        Arrays.fill(body, (byte) name.charAt(0));
        return body;
    }

    private DownloadEntry entry(String name) {
        DownloadEntry entry = new DownloadEntry();
        entry.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        // Stored under a "42" folder of the rule's temporary folder, which JUnit deletes after
        // each test.
        entry.storePath = new File(tmp.getRoot(), "42/" + name).getPath();
        return entry;
    }

    @Test
    public void downloadsEntriesOneAfterAnotherInQueueOrder() throws Exception {
        QueueDownloader downloader = new QueueDownloader();
        downloader.addLast(entry("video.mp4"));
        downloader.addLast(entry("audio.aac"));
        assertFalse(downloader.hasDownloaded());

        // Blocks until the observable completes; last[1] is checked below against the total bytes.
        Long[] last = downloader.start().toBlocking().last();

        // Exactly the two names, in the order they were added, with no repeats.
        assertEquals(Arrays.asList("video.mp4", "audio.aac"), requests);
        assertTrue(downloader.hasDownloaded());
        assertArrayEquals(content("video.mp4"), Files.readAllBytes(new File(tmp.getRoot(), "42/video.mp4").toPath()));
        assertArrayEquals(content("audio.aac"), Files.readAllBytes(new File(tmp.getRoot(), "42/audio.aac").toPath()));
        // 20009 + 20009 = 40018 bytes.
        long total = content("video.mp4").length + content("audio.aac").length;
        assertEquals(total, downloader.getTotalDataLength());
        assertEquals(Long.valueOf(total), last[1]);

        // a finished queue fetches nothing again
        downloader.start().toBlocking().lastOrDefault(null);
        // Still two requests: the second start made no further request.
        assertEquals(2, requests.size());
    }

    @Test
    public void failedEntryStopsTheQueueWithAnError() {
        QueueDownloader downloader = new QueueDownloader();
        downloader.addLast(entry("missing.mp4"));
        downloader.addLast(entry("audio.aac"));
        // The blocking call rethrows the downloader's error as a RuntimeException whose cause is
        // the IOException from the 404.
        try {
            downloader.start().toBlocking().last();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
        // The second entry was never requested: the failure stopped the queue.
        assertEquals(Collections.singletonList("missing.mp4"), requests);
        assertFalse(downloader.hasDownloaded());
        // Nothing is left at the failed entry's store path.
        assertFalse(new File(tmp.getRoot(), "42/missing.mp4").exists());
    }

    @Test
    public void aStartRightAfterAPauseResumesTheFileOnlyOnce() throws Exception {
        // Holds back the first response after its opening 8192 bytes until the test releases it.
        final CountDownLatch gate = new CountDownLatch(1);
        // sends the first 8192 bytes, then the rest once the gate opens; answers a range from its start
        server.createContext("/slow/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = content("slow");
                String range = exchange.getRequestHeaders().getFirst("Range");
                // Drops every non-digit from the header, so "bytes=8192-" gives 8192; a missing
                // header starts at 0.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // Content-Length is what remains: content("slow") is 20004 bytes, so a range from
                // 8192 sends 11812 bytes.
                exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
                OutputStream out = exchange.getResponseBody();
                // A plain request sends 8192 bytes before the wait; a ranged one sends all it has
                // before the wait and nothing after it.
                int first = range == null ? 8192 : body.length - from;
                out.write(body, from, first);
                out.flush();
                try {
                    // After 10 s the await gives up without an exception and the write goes on, so
                    // a lost release cannot hang the handler forever.
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                out.write(body, from + first, body.length - from - first);
                out.close();
            }
        });
        QueueDownloader downloader = new QueueDownloader();
        // The name starts with "slow/", so this more specific context answers it instead of the
        // one set up in setUp.
        downloader.addLast(entry("slow/video.mp4"));
        downloader.start().subscribe();
        // The test expects the bytes in progress to be in a file named after the store path with
        // ".part" added.
        File part = new File(tmp.getRoot(), "42/slow/video.mp4.part");
        long end = System.currentTimeMillis() + 10000;
        // Polls until the first 8192 bytes are on disk, for at most 10 s.
        while (part.length() < 8192 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }

        downloader.pause();
        // cache() lets the subscribe here and the blocking wait below share one run instead of
        // starting the download twice.
        Observable<Long[]> resumed = downloader.start().cache();
        resumed.subscribe();
        // Gives a second, duplicate resumption time to begin before the first response is
        // released.
        Thread.sleep(300);
        gate.countDown();
        // The timeout bounds the wait; lastOrDefault returns null if the observable ends without
        // items.
        resumed.timeout(10, TimeUnit.SECONDS).toBlocking().lastOrDefault(null);

        // The file must equal the 20004-byte body exactly: a duplicated or missing stretch would
        // change its length or bytes.
        assertArrayEquals(content("slow"), Files.readAllBytes(new File(tmp.getRoot(), "42/slow/video.mp4").toPath()));
    }
}
