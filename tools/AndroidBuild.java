// Build step run by Maven (exec, generate-sources): puts each AAR's classes on the class paths,
// makes R and target/res.apk with Debian's aapt, and writes the view binding classes of the layouts.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs once per build with the target directory as its only argument. The steps in main must stay
 * in this order: clear the last run's output, unpack the AARs while the aapt command is built up,
 * run aapt, then generate the binding classes.
 */
public class AndroidBuild {
    /**
     * Set once in main and read by list; base is the parent of target, so project paths such as
     * src/main/res resolve against it.
     */
    static Path target, base;

    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]).toAbsolutePath();
        base = target.getParent();
        Path gen = target.resolve("generated-sources/android");
        Path record = target.resolve("aar-unpacked.txt");
        // Deletes only the files that the last run unpacked from AAR jars into classes or
        // test-classes, as recorded below. Classes from an AAR that has since been dropped
        // therefore do not linger, and other files in those folders are kept.
        if (Files.exists(record)) for (String f : Files.readAllLines(record)) Files.deleteIfExists(Paths.get(f));
        delete(target.resolve("aars"));
        delete(gen);
        Files.createDirectories(gen);
        List<String> main = list("aar-main.txt"), written = new ArrayList<>();
        // The LinkedHashSet keeps the listed order and drops an AAR named in both lists. Such an
        // AAR is unpacked once, into classes, because main.contains decides.
        Set<String> all = new LinkedHashSet<>(main);
        all.addAll(list("aar-test.txt"));
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(),
                "-F", target.resolve("res.apk").toString(), "-S", base.resolve("src/main/res").toString(),
                "-A", base.resolve("src/main/assets").toString()));
        List<String> packages = new ArrayList<>();
        int n = 0;
        for (String aar : all) {
            // Each AAR gets a directory named by its position in the set, for example aars/0,
            // aars/1.
            Path dir = target.resolve("aars/" + (n++));
            unzip(Paths.get(aar), dir, null);
            Path classes = target.resolve(main.contains(aar) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.forEach(jars::add); }
            // Jars are unpacked in order, so a class in a later jar overwrites one of the same
            // name from an earlier jar.
            for (Path jar : jars) unzip(jar, classes, written);
            // Test AARs give only classes. Only a main AAR that has a res directory adds resources
            // and a package name to aapt.
            if (!main.contains(aar) || !Files.isDirectory(dir.resolve("res"))) continue;
            try (Stream<Path> s = Files.walk(dir.resolve("res"))) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String text = Files.readString(f);
                    // Rewrites each <id name="x"/> element as the equivalent <item type="id"
                    // name="x"/> form. Only the unpacked copy under aars is edited, never the AAR
                    // itself.
                    Files.writeString(f, text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>"));
                }
            }
            cmd.add("-S");
            cmd.add(dir.resolve("res").toString());
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // An AAR manifest with no package attribute adds its resources but no package name.
            if (m.find()) packages.add(m.group(1));
        }
        // Written before aapt runs, so the next run can clean up even if aapt fails below.
        Files.write(record, written);
        cmd.add("--extra-packages");
        // aapt writes an R class for each of these packages as well. With no main AAR resources,
        // the value is an empty string.
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build here, so no binding classes are written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        try (Stream<Path> s = Files.list(base.resolve("src/main/res/layout"))) {
            // Every entry of the layout folder is passed on, whatever its extension.
            for (Path layout : s.collect(Collectors.toList())) binding(layout, gen);
        }
    }

    static List<String> list(String name) throws IOException {
        String text = Files.readString(target.resolve(name)).trim();
        // Splits on the platform path separator; a blank file gives an empty, modifiable list
        // rather than one empty entry.
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split(File.pathSeparator)));
    }

    static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void unzip(Path zip, Path to, List<String> written) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF entries are skipped. The AAR itself is unpacked with written set to
                // null, so only jar contents are recorded for cleanup.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = to.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                if (written != null) written.add(out.toString());
            }
        }
    }

    /** Writes the view binding class of one layout: a field per view with an id, as Android's build names them. */
    static void binding(Path layout, Path gen) throws IOException {
        String name = layout.getFileName().toString().replace(".xml", "");
        // For example, activity_main.xml gives camel("_activity_main") = "ActivityMain", so the
        // class is ActivityMainBinding.
        String cls = camel("_" + name) + "Binding";
        // Comments and the XML declaration are stripped first, so the first tag matched below is
        // the root element.
        String xml = Files.readString(layout).replaceAll("(?s)<!--.*?-->", "").replaceAll("<\\?.*?\\?>", "");
        // Matches opening and self-closing tags only; closing tags begin with '/' and fail the
        // [\w.] class.
        Matcher tags = Pattern.compile("<([\\w.]+)([^>]*)>").matcher(xml);
        StringBuilder fields = new StringBuilder(), init = new StringBuilder();
        String rootType = null;
        while (tags.find()) {
            String type = type(tags.group(1));
            if (rootType == null) rootType = type;
            // Only ids declared with @+id/ become fields; plain @id/ references are skipped.
            Matcher id = Pattern.compile("android:id=\"@\\+id/(\\w+)\"").matcher(tags.group(2));
            if (!id.find()) continue;
            String field = camel(id.group(1));
            fields.append("    public final ").append(type).append(' ').append(field).append(";\n");
            // No null check is made, so an id the root does not contain leaves that field null.
            init.append("        ").append(field).append(" = root.findViewById(R.id.").append(id.group(1)).append(");\n");
        }
        String src = "package com.solvano.zjinsg4f24.databinding;\n\n"
                + "import android.view.View;\n"
                + "import com.jinzeshun.tywxdt.R;\n\n"
                + "public final class " + cls + " {\n    private final " + rootType + " rootView;\n" + fields
                + "\n    private " + cls + "(View root) {\n        rootView = (" + rootType + ") root;\n" + init + "    }\n\n"
                + "    public " + rootType + " getRoot() {\n        return rootView;\n    }\n\n"
                + "    public static " + cls + " bind(View root) {\n        return new " + cls + "(root);\n    }\n"
                + "}\n";
        Path out = gen.resolve("com/solvano/zjinsg4f24/databinding/" + cls + ".java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src);
    }

    static String camel(String id) {
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char c : id.toCharArray()) {
            // Each underscore is dropped and the next character is upper-cased: btn_start gives
            // btnStart, and a leading underscore capitalises the first letter.
            if (c == '_') up = true;
            else { b.append(up ? Character.toUpperCase(c) : c); up = false; }
        }
        return b.toString();
    }

    static String type(String tag) {
        // A dotted tag is used as written; otherwise, for example, LinearLayout gives
        // android.widget.LinearLayout.
        if (tag.contains(".")) return tag;
        if (Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView").contains(tag)) return "android.view." + tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        return "android.widget." + tag;
    }
}
