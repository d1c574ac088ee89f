package com.mivaro.eclipse.aop.ast.actions;

import static org.junit.Assert.assertEquals;

import com.mivaro.eclipse.aop.EclipsePluginExample;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The handler on a small project folder, run the way Eclipse runs it (through EclipsePluginExample). */
public class ProjectProcessActionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One of each call form the handler rewrites. execute on a local, openConnection with and
     * without a proxy, and loadUrl on a field, through this and with headers. The println call
     * must stay as written.
     */
    private static final String NET = "package demo;\n\n"
            + "import android.webkit.WebView;\n"
            + "import java.net.URL;\n"
            + "import org.apache.http.client.HttpClient;\n"
            + "import org.apache.http.client.methods.HttpGet;\n"
            + "import org.apache.http.impl.client.DefaultHttpClient;\n\n"
            + "public class Net {\n"
            + "    private WebView webView;\n\n"
            + "    public void load(URL url, HttpGet get, java.util.Map<String, String> headers) throws Exception {\n"
            + "        HttpClient client = new DefaultHttpClient();\n"
            + "        client.execute(get);\n"
            + "        client.execute(new HttpGet(url.toString()));\n"
            + "        url.openConnection();\n"
            + "        url.openConnection(java.net.Proxy.NO_PROXY);\n"
            + "        webView.loadUrl(\"http://127.0.0.1/\");\n"
            + "        this.webView.loadUrl(url.toString());\n"
            + "        webView.loadUrl(url + \"/index.htm\", headers);\n"
            + "        System.out.println(url);\n"
            + "    }\n"
            + "}\n";

    /**
     * The doubled spaces check that a file with nothing to rewrite is not reformatted.
     */
    private static final String PLAIN = "package demo;\n\n"
            + "public class Plain {\n"
            + "    int twice(int a) { return a  *  2; }\n"
            + "}\n";

    @Test
    public void rewritesTheCallsAndLeavesTheRest() throws Exception {
        File net = write("src/demo/Net.java", NET);
        File plain = write("src/demo/Plain.java", PLAIN);
        // The jars are found on this test's own class path, so the project's imports of the HTTP
        // client and WebView types resolve.
        write(".classpath", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<classpath>\n"
                + "  <classpathentry kind=\"src\" path=\"src\"/>\n"
                + "  <classpathentry kind=\"lib\" path=\"" + jarOf("org/apache/http/impl/client/DefaultHttpClient.class") + "\"/>\n"
                + "  <classpathentry kind=\"lib\" path=\"" + jarOf("org/apache/http/HttpResponse.class") + "\"/>\n"
                + "  <classpathentry kind=\"lib\" path=\"" + jarOf("android/webkit/WebView.class") + "\"/>\n"
                + "</classpath>\n");

        // Rewrites the files in place; the assertions read them back.
        EclipsePluginExample.run(folder.getRoot());

        // NET with each call rewritten and one import added right after the last existing import.
        String expected = NET
                .replace("import org.apache.http.impl.client.DefaultHttpClient;\n",
                        "import org.apache.http.impl.client.DefaultHttpClient;\nimport com.mivaro.statistics.tools.SNInstrumentation;\n")
                .replace("client.execute(get);", "SNInstrumentation.execute(client, get);")
                // an argument that is not a plain name is kept as written
                .replace("client.execute(new HttpGet(url.toString()));", "SNInstrumentation.execute(client, new HttpGet(url.toString()));")
                .replace("url.openConnection();", "SNInstrumentation.openConnection(url);")
                .replace("url.openConnection(java.net.Proxy.NO_PROXY);", "SNInstrumentation.openConnection(url, java.net.Proxy.NO_PROXY);")
                // a literal argument is kept as it is
                .replace("webView.loadUrl(\"http://127.0.0.1/\");", "SNInstrumentation.loadUrl(webView, \"http://127.0.0.1/\");")
                // this.webView is named by its field name
                .replace("this.webView.loadUrl(url.toString());", "SNInstrumentation.loadUrl(webView, url.toString());")
                .replace("webView.loadUrl(url + \"/index.htm\", headers);", "SNInstrumentation.loadUrl(webView, url + \"/index.htm\", headers);");
        assertEquals(expected, read(net));
        // A file with none of the calls must stay the same byte for byte.
        assertEquals(PLAIN, read(plain));
    }

    private File write(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        // Creates src/demo before the write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The jar on this test's class path that holds the class file. */
    private static String jarOf(String classFile) throws Exception {
        // Throws NullPointerException if no class path entry holds the class file.
        String url = ProjectProcessActionTest.class.getClassLoader().getResource(classFile).toString();
        // Example: jar:file:/repo/x.jar!/org/A.class becomes the URI file:/repo/x.jar and then the
        // path /repo/x.jar. This works only for classes inside jars.
        return new File(new java.net.URI(url.substring("jar:".length(), url.indexOf("!/")))).getPath();
    }
}
