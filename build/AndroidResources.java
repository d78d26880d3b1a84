/*
 * Prepares Android resources and library classes so a plain JVM build can compile and test the
 * app. main() reads the AAR lists and unpacks each AAR into a numbered work folder under
 * target/aar. From there it copies the jars' classes out, patches the res/ folder and collects the
 * R.txt symbols under the manifest package. It then declares every id the libraries reference,
 * copies the assets and runs aapt once over all the resource folders. That single R.txt supplies
 * the values for the app's R and for each library R, so library code built against its own R.txt
 * links to the merged ids. The order matters: aapt reads the patched folders, and writeR reads
 * aapt's output.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (exec-maven-plugin, the JDK's single-file launcher).
 * Maven puts no AAR on a class path, and Debian's aapt (v1) is the resource compiler here, so this:
 * 1. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes),
 *    and the main ones into target/aar-classes too: the libraries alone, for a quick javac check;
 * 2. unpacks each AAR's res/ into a work copy, rewriting the few aapt2-era forms aapt v1 cannot read;
 * 3. runs aapt over src/main/res and the libraries' res/ (the app's res first: it wins on a clash),
 *    giving target/resources.ap_ (the resource package Robolectric loads) and R.txt;
 * 4. writes com.suncity.android.R (final ints) and one R per library package with that library's symbols.
 * Usage: java AndroidResources.java BASEDIR FRAMEWORK_RES_APK
 */
public class AndroidResources {
    /**
     * Package of the app's R class; a library whose manifest names this same package gets no R of
     * its own, since the app R already holds every symbol.
     */
    static final String APP_PACKAGE = "com.suncity.android";

    public static void main(String[] args) throws Exception {
        // Made absolute and normalized so the paths handed to aapt do not depend on the working
        // directory.
        Path base = Paths.get(args[0]).toAbsolutePath().normalize();
        Path frameworkRes = Paths.get(args[1]);
        Path target = base.resolve("target");
        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        // removeAll drops any AAR that is also on the main list, so a library needed by both is
        // unpacked once, as a main one, into target/classes.
        List<Path> testAars = new ArrayList<>(readList(target.resolve("aars-test.txt")));
        testAars.removeAll(mainAars);

        Path work = target.resolve("aar");
        // Cleared first so folders from an earlier run, whose numbering may differ, never reach
        // aapt.
        deleteTree(work);
        Files.createDirectories(work);
        Map<String, Map<String, String>> librarySymbols = new LinkedHashMap<>();
        List<Path> resDirs = new ArrayList<>();
        // The app's res stays first in resDirs and so first among aapt's -S options;
        // writeReferencedIds later skips it through subList(1, ...).
        resDirs.add(base.resolve("src/main/res"));
        int index = 0;
        for (Path aar : mainAars) {
            // A three-digit running index keeps folder names unique and in list order even when
            // two AAR files share a name, e.g. index 7 and core-1.0.aar give 007-core-1.0.
            Path dir = work.resolve(String.format("%03d-%s", index++, aar.getFileName().toString().replace(".aar", "")));
            unzip(aar, dir);
            unpackClasses(dir, target.resolve("classes"));
            unpackClasses(dir, target.resolve("aar-classes"));
            Path res = dir.resolve("res");
            // A res folder with no regular file anywhere below it is left out, so aapt is never
            // given an empty -S folder.
            if (Files.isDirectory(res) && hasFiles(res)) {
                rewriteResources(res);
                resDirs.add(res);
            }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            Path rTxt = dir.resolve("R.txt");
            // Only an AAR with both a package attribute and an R.txt gets its own R; others still
            // add resources but no R class.
            if (pkg != null && Files.exists(rTxt)) {
                // AARs that share a package merge into one symbol map; for the same key, a later
                // AAR's java type overwrites an earlier one.
                Map<String, String> symbols = librarySymbols.computeIfAbsent(pkg, k -> new LinkedHashMap<>());
                for (String line : Files.readAllLines(rTxt)) {
                    // An R.txt line reads 'javaType resType name value', e.g. 'int string title
                    // 0x1' is kept as key 'string title' mapped to 'int'; lines with fewer than
                    // three fields are skipped.
                    String[] parts = line.split(" ", 4);
                    if (parts.length >= 3) symbols.put(parts[1] + " " + parts[2], parts[0]);
                }
            }
        }
        // Test-only AARs give classes only: their resources and symbols reach neither aapt nor any
        // R. The index keeps counting so their folders never clash with main ones.
        for (Path aar : testAars) {
            Path dir = work.resolve(String.format("%03d-%s", index++, aar.getFileName().toString().replace(".aar", "")));
            unzip(aar, dir);
            unpackClasses(dir, target.resolve("test-classes"));
        }

        Path generatedIds = work.resolve("generated-ids/res");
        // Only library folders are scanned, not the app's res at index 0; the generated folder is
        // then added last, so it is the last -S given to aapt.
        writeReferencedIds(resDirs.subList(1, resDirs.size()), generatedIds);
        resDirs.add(generatedIds);

        Path assets = work.resolve("assets");
        Files.createDirectories(assets);
        // Assets are copied into a work folder that exists even when src/main/assets does not, so
        // -A always names a real directory.
        copyTree(base.resolve("src/main/assets"), assets);

        Path symbolsDir = target.resolve("r-symbols");
        Files.createDirectories(symbolsDir);
        // With -m and -J, aapt makes the package directories and writes R.java under r-symbols;
        // --output-text-symbols puts R.txt there, which is read below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-A", assets.toString(),
                "-J", symbolsDir.toString(), "--output-text-symbols", symbolsDir.toString()));
        for (Path res : resDirs) {
            // A folder that does not exist, such as an absent src/main/res, is not passed to aapt.
            if (Files.isDirectory(res)) {
                cmd.add("-S");
                cmd.add(res.toString());
            }
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build before any R is written; aapt's own messages already
        // reached the console through inheritIO.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> finalSymbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(symbolsDir.resolve("R.txt"))) {
            String[] parts = line.split(" ", 4);
            // Only four-field lines are kept; the split limit of 4 keeps an int[] value such as '{
            // 0x1, 0x2 }' whole in the last field.
            if (parts.length == 4) finalSymbols.put(parts[1] + " " + parts[2], line);
        }
        Path gen = target.resolve("generated-sources/r");
        // Old R sources are removed first, so a library no longer listed leaves no stale R class
        // behind.
        deleteTree(gen);
        Map<String, String> appSymbols = new LinkedHashMap<>();
        // The app R takes every symbol aapt emitted, with the java type taken from the first field
        // of each line.
        for (String key : finalSymbols.keySet()) appSymbols.put(key, finalSymbols.get(key).split(" ", 2)[0]);
        writeR(gen, APP_PACKAGE, appSymbols, finalSymbols);
        for (Map.Entry<String, Map<String, String>> e : librarySymbols.entrySet()) {
            // A library declaring the app's own package is skipped, because its R would overwrite
            // the app R file with only that library's symbols.
            if (!e.getKey().equals(APP_PACKAGE)) writeR(gen, e.getKey(), e.getValue(), finalSymbols);
        }
    }

    /**
     * Reads one line of paths joined by the platform separator (':' on Unix, ';' on Windows); a
     * missing file gives an empty list, and blank pieces, as in an empty file, give no entries.
     */
    static List<Path> readList(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        for (String s : new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
            if (!s.isBlank()) out.add(Paths.get(s.trim()));
        }
        return out;
    }

    static void unpackClasses(Path aarDir, Path dest) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                for (Path j : ds) jars.add(j);
            }
        }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                ZipEntry e;
                while ((e = in.getNextEntry()) != null) {
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    Path out = dest.resolve(e.getName()).normalize();
                    if (!out.startsWith(dest)) continue;
                    Files.createDirectories(out.getParent());
                    // Files.copy reads only the current entry from the zip stream, so the loop
                    // goes on at the next entry.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Extracts every entry under dest, creating folders as listed; an entry whose normalized path
     * falls outside dest is skipped.
     */
    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * True when any regular file lies anywhere below dir; the walk stops at the first one found.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Matches a self-closing id element whose only attribute is name, e.g. <id name="row"/>, which
     * becomes <item type="id" name="row"/>.
     */
    static final Pattern ID_ELEMENT = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Matches an attr whose format comes before an android: name, e.g. <attr format="string"
     * name="android:text"/>, and keeps only the name group; an attr with the name first is not
     * matched.
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
    /**
     * Captures a trailing API level in a folder name, e.g. 31 from values-v31.
     */
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");

    /** The forms aapt v1 cannot read: id elements in values, formats on android: attrs, folders past API 29. */
    static void rewriteResources(Path res) throws IOException {
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
            for (Path dir : ds) {
                Matcher m = API_QUALIFIER.matcher(dir.getFileName().toString());
                // values-v31 (31 > 29) is deleted with all its files, while values-v29 and
                // values-night are kept.
                if (m.find() && Integer.parseInt(m.group(1)) > 29) {
                    deleteTree(dir);
                    continue;
                }
                // Only values folders are rewritten; layouts, drawables and the rest are left as
                // they are.
                if (!dir.getFileName().toString().startsWith("values")) continue;
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.xml")) {
                    for (Path f : files) {
                        String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                        String t = ID_ELEMENT.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                        t = ANDROID_ATTR_FORMAT.matcher(t).replaceAll("<attr $1");
                        // A file is written back only when a pattern changed it, so untouched
                        // files keep their exact bytes.
                        if (!t.equals(s)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }

    static final Pattern ID_REFERENCE = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");

    /** Libraries refer to ids with @id/x before any @+id/x declares them; aapt v1 needs them declared. */
    static void writeReferencedIds(List<Path> resDirs, Path out) throws IOException {
        // A TreeSet drops duplicates and sorts the names, so the same inputs always give the same
        // ids.xml.
        Set<String> ids = new TreeSet<>();
        for (Path res : resDirs) {
            try (var s = Files.walk(res)) {
                for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    Matcher m = ID_REFERENCE.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        Files.createDirectories(out.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each referenced id is declared once; with no references the file holds just an empty
        // resources element.
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        sb.append("</resources>\n");
        Files.write(out.resolve("values/ids.xml"), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Takes the first package="..." anywhere in the manifest text, by regex rather than an XML
     * parse; returns null if the file or the attribute is missing.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Builds one R.java for pkg: symbols maps 'resType name' to the java type, and finalSymbols
     * maps the same key to aapt's whole line. E.g. key 'string title', type int and final line
     * 'int string title 0x1' give 'public static final int title = 0x1;' inside class string.
     * Nested classes follow resType order from the TreeMap, and fields follow insertion order.
     */
    static void writeR(Path gen, String pkg, Map<String, String> symbols, Map<String, String> finalSymbols) throws IOException {
        Map<String, StringBuilder> byType = new TreeMap<>();
        for (Map.Entry<String, String> symbol : symbols.entrySet()) {
            // Splitting the key gives resType then name; resType names the nested class.
            String[] key = symbol.getKey().split(" ");
            String javaType = symbol.getValue();
            String line = finalSymbols.get(symbol.getKey());
            // a symbol absent from the final table gets 0 / {} so that the library's classes link
            String value = line != null ? line.split(" ", 4)[3] : javaType.equals("int[]") ? "{}" : "0";
            byType.computeIfAbsent(key[0], k -> new StringBuilder())
                    .append("        public static final ").append(javaType).append(' ').append(key[1])
                    .append(" = ").append(value).append(";\n");
        }
        StringBuilder sb = new StringBuilder("/* Generated by build/AndroidResources.java from aapt's R.txt. */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet()) {
            sb.append("    public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("    }\n");
        }
        sb.append("}\n");
        // The file path follows the package, e.g. androidx.core gives androidx/core/R.java under
        // gen.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.write(file, sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Copies every folder and file under from into to, replacing files that exist; a missing
     * source copies nothing. The walk reaches a folder before its contents, so each target folder
     * exists before its files are copied.
     */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (var s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse path order puts children before their parent, so each folder is already empty when
     * it is deleted; the boolean result of File.delete is not checked.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
