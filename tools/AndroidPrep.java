// Build step run by exec-maven-plugin in generate-sources (see pom.xml).
// 1. Unpacks each AAR's classes.jar and libs/*.jar (target/aars) into target/classes, keeping
//    META-INF/*.kotlin_module and merging META-INF/services.
// 2. Extracts each AAR's res, rewriting what Debian's aapt 10 rejects, and runs aapt on the app's
//    res and theirs: R.java for the app and target/resources.ap_.
// 3. Writes an R.java for each library package from its R.txt, with the values aapt gave the app.
// 4. Writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
// Usage: java AndroidPrep.java <target dir> <manifest> <app res dir> <framework-res.apk>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        // The arguments are positional: target dir, manifest, app res dir, then the framework APK,
        // which is only passed through as a string to aapt's -I.
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path manifest = Paths.get(args[1]).toAbsolutePath();
        Path appRes = Paths.get(args[2]).toAbsolutePath();
        String frameworkApk = args[3];
        Path aars = target.resolve("aars");
        Path classes = target.resolve("classes");
        Path work = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(classes);

        List<Path> aarFiles = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path p : ds) aarFiles.add(p);
        }
        // Sorting fixes the order of the -S resource dirs, which library R.txt wins when two share
        // a package, and which jar's copy of a duplicate class file is written last and so kept.
        Collections.sort(aarFiles);

        // The stamp marks a finished extraction. The run counts as fresh only if the stamp exists
        // and no AAR is newer than it. For example, one AAR touched after the stamp turns fresh
        // false, and then every AAR is extracted again, not just that one.
        Path stamp = work.resolve(".unpacked");
        boolean fresh = Files.exists(stamp);
        for (Path aar : aarFiles) {
            if (fresh && Files.getLastModifiedTime(aar).compareTo(Files.getLastModifiedTime(stamp)) > 0) fresh = false;
        }
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> rTxtByPackage = new LinkedHashMap<>();
        Map<String, StringBuilder> services = new TreeMap<>();
        for (Path aar : aarFiles) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            // On a fresh run nothing is extracted, but the loop still collects res dirs and R.txt
            // paths from the earlier extraction, so aapt below always sees every library.
            if (!fresh) {
                deleteTree(dir);
                Files.createDirectories(dir);
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                        ZipEntry entry = e.nextElement();
                        String n = entry.getName();
                        if (entry.isDirectory()) continue;
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = zip.getInputStream(entry)) { unpackJar(in, classes, services); }
                        } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                            Path out = dir.resolve(n);
                            Files.createDirectories(out.getParent());
                            try (InputStream in = zip.getInputStream(entry)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                        }
                    }
                }
                // The rewrite must happen before aapt runs. It is done only right after
                // extraction, so fresh runs rely on the files already rewritten.
                fixResources(dir);
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            Path rTxt = dir.resolve("R.txt");
            Path libManifest = dir.resolve("AndroidManifest.xml");
            // An empty or missing R.txt, or a missing manifest, leaves that library without a
            // generated R class. putIfAbsent keeps the first AAR in sorted order for a package.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(libManifest)) {
                rTxtByPackage.putIfAbsent(readPackage(libManifest), rTxt);
            }
        }
        if (!fresh) {
            // The services map is only filled when jars were unpacked. So merged service files are
            // written only on non-fresh runs, after every jar, each holding the lines of all jars
            // for that service.
            for (Map.Entry<String, StringBuilder> s : services.entrySet()) {
                Path out = classes.resolve("META-INF/services/" + s.getKey());
                Files.createDirectories(out.getParent());
                Files.writeString(out, s.getValue().toString());
            }
            Files.createDirectories(work);
            Files.writeString(stamp, "");
        }

        // AARs only the tests use (e.g. androidx.test:monitor) go to the test classes
        Path testClasses = target.resolve("test-classes");
        Path testStamp = testClasses.resolve(".aars-unpacked");
        // This step runs once, while its stamp is absent. AAR modification times are not compared
        // here.
        if (!Files.exists(testStamp) && Files.isDirectory(target.resolve("test-aars"))) {
            Set<String> main = new HashSet<>();
            for (Path aar : aarFiles) main.add(aar.getFileName().toString());
            Map<String, StringBuilder> testServices = new TreeMap<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(target.resolve("test-aars"), "*.aar")) {
                for (Path aar : ds) {
                    // AARs with the same file name as a main AAR are skipped, because their
                    // classes are already in target/classes.
                    if (main.contains(aar.getFileName().toString())) continue;
                    try (ZipFile zip = new ZipFile(aar.toFile())) {
                        ZipEntry entry = zip.getEntry("classes.jar");
                        if (entry != null) try (InputStream in = zip.getInputStream(entry)) { unpackJar(in, testClasses, testServices); }
                    }
                }
            }
            Files.createDirectories(testClasses);
            Files.writeString(testStamp, "");
        }

        // aapt: the app's res first, so that its values win
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m puts R.java under package directories inside -J. --auto-add-overlay lets later -S
        // dirs add resources the first one lacks. --non-constant-id makes the R fields non-final.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "-M", manifest.toString(), "-I", frameworkApk));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero aapt exit stops the build with an exception. aapt's own output is already
        // shown through inheritIO.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // library R classes
        String appPackage = readPackage(manifest);
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // The library R classes copy the app's declarations, so library code and the resources.ap_
        // table use the same ids.
        Map<String, Map<String, String>> entries = parseR(Files.readString(appR));
        for (Map.Entry<String, Path> lib : rTxtByPackage.entrySet()) {
            // A library whose package is the app's own is skipped, because aapt already wrote that
            // R.java.
            if (lib.getKey().equals(appPackage)) continue;
            Map<String, Set<String>> names = new LinkedHashMap<>();
            for (String line : Files.readAllLines(lib.getValue())) {
                // R.txt lines look like "int id toolbar 0x7f0a0001" or "int[] styleable Foo { ...
                // }". parts[1] is the type (id, styleable) and parts[2] the name (toolbar, Foo).
                // Shorter lines are ignored.
                String[] parts = line.split(" ");
                if (parts.length < 3) continue;
                names.computeIfAbsent(parts[1], k -> new LinkedHashSet<>()).add(parts[2]);
            }
            StringBuilder sb = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> type : names.entrySet()) {
                Map<String, String> have = entries.get(type.getKey());
                // A type that the app's R lacks is left out entirely. A single name the app's R
                // lacks is left out on its own, so each library R holds only fields aapt
                // generated.
                if (have == null) continue;
                sb.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String n : type.getValue()) {
                    String decl = have.get(n);
                    if (decl != null) sb.append("    ").append(decl).append("\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path out = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }

        // Robolectric's binary-resources configuration
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads these three keys to find the manifest, the compiled resource table and
        // the package of the R class.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    static String readPackage(Path manifest) throws IOException {
        // The first package="..." in the raw text is taken. The XML is not parsed, so a match in a
        // comment would count too.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    // type -> (name -> declaration) from aapt's R.java
    static Map<String, Map<String, String>> parseR(String source) {
        Map<String, Map<String, String>> result = new HashMap<>();
        // The outer "public final class R {" does not match, because it lacks "static". Only the
        // nested type classes like id or string are found.
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{").matcher(source);
        // This matches both int and int[] fields. DOTALL lets an array initializer span several
        // lines. Group 2 is the field name, and the whole match is kept as the declaration.
        Pattern decl = Pattern.compile("public static (?:final )?int(\\[\\])? (\\w+)\\s*=[^;]*;", Pattern.DOTALL);
        List<int[]> spans = new ArrayList<>();
        List<String> types = new ArrayList<>();
        while (cls.find()) { types.add(cls.group(1)); spans.add(new int[]{cls.end()}); }
        for (int i = 0; i < types.size(); i++) {
            // Each class's text runs from the end of its header to the end of the next header, and
            // the last class runs to the end of the source.
            int end = i + 1 < spans.size() ? spans.get(i + 1)[0] : source.length();
            Matcher d = decl.matcher(source.substring(spans.get(i)[0], end));
            Map<String, String> map = result.computeIfAbsent(types.get(i), k -> new HashMap<>());
            while (d.find()) map.put(d.group(2), d.group().replace("public static final int ", "public static int "));
        }
        return result;
    }

    static void unpackJar(InputStream in, Path classes, Map<String, StringBuilder> services) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // module-info.class is skipped, since it would clash when many jars merge into one
            // tree.
            if (e.isDirectory() || n.equals("module-info.class")) continue;
            if (n.startsWith("META-INF/services/")) {
                // 18 is the length of "META-INF/services/", so "META-INF/services/a.B" gives the
                // key "a.B". The newline keeps the next jar's lines separate.
                services.computeIfAbsent(n.substring(18), k -> new StringBuilder())
                        .append(new String(zin.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                continue;
            }
            // Other META-INF files, such as manifests and signatures, are dropped. Only
            // *.kotlin_module files are kept.
            if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // Copying from the ZipInputStream reads only the current entry's bytes.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // Rewrites what aapt 10 rejects and declares every id of R.txt.
    static void fixResources(Path dir) throws IOException {
        Path res = dir.resolve("res");
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (var s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).toList(); }
        Pattern androidAttr = Pattern.compile("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"");
        for (Path f : files) {
            // Only files whose parent dir starts with "values" are rewritten, for example values
            // or values-v21.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            String text = Files.readString(f);
            // For example, <id name="x"/> becomes <item type="id" name="x"/>.
            String fixed = text.replaceAll("<id name=\"", "<item type=\"id\" name=\"");
            // The format is dropped only when it comes before name. For example, <attr
            // format="string" name="android:text" becomes <attr name="android:text".
            fixed = androidAttr.matcher(fixed).replaceAll("<attr name=\"$1\"");
            if (!fixed.equals(text)) Files.writeString(f, fixed);
        }
        Path rTxt = dir.resolve("R.txt");
        if (Files.exists(rTxt)) {
            StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String line : Files.readAllLines(rTxt)) {
                String[] parts = line.split(" ");
                // Each id line of R.txt becomes an <item type="id"/> in zz_r_ids.xml. That file is
                // overwritten each time, so aapt declares every id the library's R.txt lists.
                if (parts.length >= 3 && parts[1].equals("id")) ids.append("  <item type=\"id\" name=\"").append(parts[2]).append("\"/>\n");
            }
            Files.createDirectories(res.resolve("values"));
            Files.writeString(res.resolve("values/zz_r_ids.xml"), ids.append("</resources>\n").toString());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            // Files.walk lists a directory before its contents. Reverse order deletes children
            // first, so each directory is empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
