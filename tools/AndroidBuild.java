/*
 * Builds the Android inputs of the Maven build under the build folder. main stores the project and
 * build folders in the static base and target fields, which every other method reads, then runs
 * the steps in a fixed order, since each later step reads files an earlier one wrote. The sorted
 * list of unpacked AAR folders feeds the manifest merge, the resource copies, aapt and the library
 * R classes. unpack, fixRes and aapt skip their work when a marker file or a timestamp shows their
 * output is current, and writeIfChanged leaves an unchanged file untouched so its timestamp stays
 * put.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * The Android part of the Maven build, run from the pom (generate-sources) as `java tools/AndroidBuild.java <basedir> <build dir>`:
 * 1. target/app-sources: the app's sources less the files listed in tools/not-in-build.txt (links);
 * 2. the classes of each AAR in target/aars (classes.jar, libs/*.jar) into target/classes;
 * 3. a merged manifest (the app's, plus each AAR's application entries and permissions);
 * 4. Debian's aapt over the app's res and each AAR's res: the app's R, resources.ap_, R.txt;
 *    an R class for each library package with the final ids;
 * 5. Robolectric's test_config.properties.
 */
public class AndroidBuild {
  static final String PKG = "com.cyveren.app";
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String TOOLS_NS = "http://schemas.android.com/tools";
  /**
   * Set only by main; the helpers resolve all their paths against these, so they must be set
   * before any step runs.
   */
  static Path base, target;

  public static void main(String[] args) throws Exception {
    base = Paths.get(args[0]).toAbsolutePath();
    target = Paths.get(args[1]).toAbsolutePath();
    appSources();
    List<Path> aars;
    // Files.walk descends into subfolders and throws when target/aars is missing; sorting by path
    // gives every run the same AAR order.
    try (Stream<Path> s = Files.walk(target.resolve("aars"))) {
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    List<Path> unpacked = new ArrayList<>();
    for (Path aar : aars) unpacked.add(unpack(aar));
    Path manifest = mergeManifest(unpacked);
    List<Path> resDirs = new ArrayList<>();
    // Only a res folder with at least one top-level entry becomes an aapt resource folder; one
    // holding only empty subfolders still passes.
    for (Path dir : unpacked) {
      Path res = dir.resolve("res");
      if (!Files.isDirectory(res)) continue;
      boolean any;
      try (Stream<Path> s = Files.list(res)) { any = s.findAny().isPresent(); }
      if (any) resDirs.add(fixRes(dir.getFileName().toString(), res));
    }
    // aapt must run before libraryRs, which reads the target/aapt/R.txt that aapt writes.
    aapt(manifest, resDirs);
    libraryRs(unpacked);
    testConfig(manifest);
  }

  /** Links every source file that tools/not-in-build.txt does not name (a line ending in / names a folder). */
  static void appSources() throws IOException {
    Path src = base.resolve("src/main/java"), out = target.resolve("app-sources");
    Path appRoot = src.resolve(PKG.replace('.', '/'));
    List<String> excluded = new ArrayList<>();
    for (String line : Files.readAllLines(base.resolve("tools/not-in-build.txt"))) {
      // Drops a trailing comment that follows whitespace, so ui/Old.kt # unused becomes ui/Old.kt;
      // a # with no whitespace before it stays in the name.
      line = line.replaceAll("\\s+#.*$", "").trim();
      if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
    }
    // Clearing the output first removes links to files excluded since the last run; Files.walk
    // does not follow links by default, so only links are deleted.
    deleteTree(out);
    try (Stream<Path> s = Files.walk(src)) {
      for (Path file : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        // Exclusions match the path under the package folder, while the link keeps the path under
        // src/main/java: src/main/java/com/cyveren/app/ui/A.kt matches ui/A.kt or ui/ and would
        // link to app-sources/com/cyveren/app/ui/A.kt.
        String rel = appRoot.relativize(file).toString();
        boolean skip = excluded.stream().anyMatch(e -> e.endsWith("/") ? rel.startsWith(e) : rel.equals(e));
        if (skip) continue;
        Path link = out.resolve(src.relativize(file).toString());
        Files.createDirectories(link.getParent());
        Files.createSymbolicLink(link, file);
      }
    }
  }

  static Path unpack(Path aar) throws IOException {
    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    Path dir = target.resolve("aar").resolve(name);
    Path stamp = dir.resolve(".unpacked");
    // Reused only when both stamps exist; the second lives in target/classes, so emptying that
    // folder forces the jars to be extracted again.
    if (Files.exists(stamp) && Files.exists(target.resolve("classes/.aar-" + name))) return dir;
    deleteTree(dir);
    unzip(aar, dir, n -> true);
    Path classes = target.resolve("classes");
    Files.createDirectories(classes);
    List<Path> jars = new ArrayList<>();
    if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    if (Files.isDirectory(dir.resolve("libs"))) {
      try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
      }
    }
    // classes.jar goes first, then the libs jars, and a later jar overwrites a same-named file.
    // From META-INF only services entries and .kotlin_module files pass, so META-INF/MANIFEST.MF
    // is skipped; multi-release versions and module-info.class are dropped.
    for (Path jar : jars)
      unzip(jar, classes, n -> !n.startsWith("META-INF/versions") && !n.endsWith("module-info.class")
          && (!n.startsWith("META-INF/") || n.endsWith(".kotlin_module") || n.startsWith("META-INF/services/")));
    // The stamps are written only after every jar is extracted, so a run that fails midway is
    // redone next time.
    Files.writeString(stamp, "");
    Files.writeString(classes.resolve(".aar-" + name), "");
    return dir;
  }

  /** Copies an AAR's res under target/ with the three rewrites that Debian's aapt 10 needs. */
  static Path fixRes(String name, Path res) throws IOException {
    Path out = target.resolve("aar-res").resolve(name);
    // The .done marker, written last, makes this a one-time copy per AAR name and makes a partial
    // copy run again.
    if (Files.exists(out.resolve(".done"))) return out;
    deleteTree(out);
    try (Stream<Path> s = Files.walk(res)) {
      for (Path file : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path dest = out.resolve(res.relativize(file).toString());
        Files.createDirectories(dest.getParent());
        String folder = file.getParent().getFileName().toString();
        if (file.toString().endsWith(".xml")) {
          String xml = Files.readString(file);
          if (folder.startsWith("values")) {
            // A self-closing <id name="x"/> becomes <item type="id" name="x"/>; an id element with
            // content is left alone.
            xml = xml.replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>");
            // Removes format from a platform attribute declaration when name comes first: <attr
            // name="android:text" format="string"/> becomes <attr name="android:text"/>; the next
            // line handles format first.
            xml = xml.replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1");
            xml = xml.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
          } else {
            // Outside values folders, such as layout, every "@id/ reference becomes an "@+id/
            // declaration, so each id a file uses is defined there.
            xml = xml.replace("\"@id/", "\"@+id/");
          }
          Files.writeString(dest, xml);
        } else {
          Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    Files.writeString(out.resolve(".done"), "");
    return out;
  }

  static Path mergeManifest(List<Path> aars) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document app = f.newDocumentBuilder().parse(base.resolve("src/main/AndroidManifest.xml").toFile());
    Element root = app.getDocumentElement();
    Element application = (Element) root.getElementsByTagName("application").item(0);
    for (Path dir : aars) {
      Path m = dir.resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      Document lib = f.newDocumentBuilder().parse(m.toFile());
      for (Node n : children(lib.getDocumentElement())) {
        // Only two kinds of top-level library entry are taken: uses-permission, placed ahead of
        // the app's first application element or appended when there is none, and the children of
        // application; uses-sdk and others are left out.
        if (n.getNodeName().equals("uses-permission")) addUnique(root, app.importNode(n, true), firstChild(root, "application"));
        if (n.getNodeName().equals("application"))
          for (Node c : children((Element) n)) addUnique(application, app.importNode(c, true), null);
      }
    }
    // Runs after the merge so imported library nodes lose their tools attributes too, along with
    // any attribute whose value is the tools namespace, such as xmlns:tools.
    stripTools(root);
    Path out = target.resolve("AndroidManifest.xml");
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    StringWriter w = new StringWriter();
    t.transform(new DOMSource(app), new StreamResult(w));
    // "${applicationId}.provider" becomes "com.cyveren.app.provider"; writing only on change keeps
    // the manifest timestamp that the aapt check compares.
    writeIfChanged(out, w.toString().replace("${applicationId}", PKG));
    return out;
  }

  /** Adds an element unless one of the same tag and android:name stands there; then adds its missing children. */
  static void addUnique(Element parent, Node node, Node before) {
    if (!(node instanceof Element)) return;
    Element e = (Element) node;
    for (Node c : children(parent)) {
      Element have = (Element) c;
      // A missing android:name reads as an empty string, so two nameless elements with one tag
      // count as the same: a library's second intent-filter merges its children into the first
      // rather than being added, and on a match the new element's attributes are dropped.
      if (have.getNodeName().equals(e.getNodeName())
          && have.getAttributeNS(ANDROID_NS, "name").equals(e.getAttributeNS(ANDROID_NS, "name"))) {
        for (Node child : children(e)) addUnique(have, child, null);
        return;
      }
    }
    parent.insertBefore(e, before);
  }

  static Node firstChild(Element parent, String tag) {
    for (Node c : children(parent)) if (c.getNodeName().equals(tag)) return c;
    return null;
  }

  static void stripTools(Element e) {
    NamedNodeMap attrs = e.getAttributes();
    // Walks the live attribute map backwards, since removing an attribute shifts the indexes of
    // those after it.
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      if (TOOLS_NS.equals(a.getNamespaceURI()) || TOOLS_NS.equals(a.getValue())) e.removeAttributeNode(a);
    }
    for (Node c : children(e)) stripTools((Element) c);
  }

  static List<Node> children(Element e) {
    List<Node> out = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) out.add(c);
    return out;
  }

  static void aapt(Path manifest, List<Path> libRes) throws Exception {
    Path gen = target.resolve("generated-sources/r"), symbols = target.resolve("aapt"), apk = target.resolve("resources.ap_");
    Path appRes = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
    // newest covers folders as well as files, so deleting a resource still raises its folder's
    // timestamp and forces a rerun.
    long newest = Math.max(newest(appRes), Math.max(newest(assets), Files.getLastModifiedTime(manifest).toMillis()));
    for (Path r : libRes) newest = Math.max(newest, newest(r));
    // Skipped only when resources.ap_ and R.txt both exist and the package is strictly newer than
    // every input.
    if (Files.exists(apk) && Files.exists(symbols.resolve("R.txt")) && Files.getLastModifiedTime(apk).toMillis() > newest) return;
    Files.createDirectories(gen);
    Files.createDirectories(symbols);
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
        "-J", gen.toString(), "--output-text-symbols", symbols.toString(), "-F", apk.toString()));
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    cmd.addAll(List.of("-S", appRes.toString()));
    for (Path r : libRes) cmd.addAll(List.of("-S", r.toString()));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
  }

  /** One R class per library package, with the names of the library's R.txt and the ids that aapt gave them. */
  static void libraryRs(List<Path> aars) throws Exception {
    Map<String, String> ids = new HashMap<>();
    for (String line : Files.readAllLines(target.resolve("aapt/R.txt"))) {
      // An R.txt line is type, resource type, name and value, as in int id title 0x7f0a0001 or
      // int[] styleable Bar { 0x7f040001, 0x7f040002 }; the limit of 4 keeps a spaced array value
      // whole. The key is resource type and name, such as id title.
      String[] w = line.split(" ", 4);
      ids.put(w[1] + " " + w[2], line);
    }
    Map<String, TreeMap<String, TreeSet<String>>> packages = new TreeMap<>();
    for (Path dir : aars) {
      Path rtxt = dir.resolve("R.txt"), m = dir.resolve("AndroidManifest.xml");
      if (!Files.exists(rtxt) || !Files.exists(m)) continue;
      Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
      // An AAR with no package attribute, or with the app's own package, gets no class here; AARs
      // sharing a package share one class.
      if (!pm.find() || pm.group(1).equals(PKG)) continue;
      TreeMap<String, TreeSet<String>> types = packages.computeIfAbsent(pm.group(1), k -> new TreeMap<>());
      for (String line : Files.readAllLines(rtxt)) {
        String[] w = line.split(" ", 4);
        if (w.length < 4) continue;
        String app = ids.get(w[1] + " " + w[2]);
        // Each library name takes the app's whole R.txt line, so the field gets the id aapt
        // assigned in this build; names aapt did not emit are left out, and the TreeSet keeps the
        // output order stable.
        if (app != null) types.computeIfAbsent(w[1], k -> new TreeSet<>()).add(app);
      }
    }
    for (Map.Entry<String, TreeMap<String, TreeSet<String>>> e : packages.entrySet()) {
      StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, TreeSet<String>> type : e.getValue().entrySet()) {
        sb.append("  public static final class ").append(type.getKey()).append(" {\n");
        for (String line : type.getValue()) {
          String[] w = line.split(" ", 4);
          // int[] styleable Bar { 0x7f040001 } yields public static final int[] Bar = new int[] {
          // 0x7f040001 }; while int styleable Bar_x 0 yields public static final int Bar_x = 0;.
          String value = w[3].replace("{", "{ ").trim();
          sb.append("    public static final ").append(w[0]).append(' ').append(w[2]).append(" = ")
              .append(w[0].equals("int[]") ? "new int[] " + value : value).append(";\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path out = target.resolve("generated-sources/r").resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      writeIfChanged(out, sb.toString());
    }
  }

  static void testConfig(Path manifest) throws IOException {
    // Placed under test-classes at com/android/tools, where Robolectric looks for it on the test
    // classpath.
    Path out = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(out.getParent());
    writeIfChanged(out, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
        + "\nandroid_custom_package=" + PKG + "\n");
  }

  static long newest(Path dir) throws IOException {
    if (!Files.exists(dir)) return 0;
    try (Stream<Path> s = Files.walk(dir)) {
      // Latest modification time of dir and everything under it, folders included; an absent dir
      // gives 0.
      return s.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
    }
  }

  static void writeIfChanged(Path out, String text) throws IOException {
    // Equal content leaves the file and its timestamp untouched, so the aapt check sees no change.
    if (Files.exists(out) && Files.readString(out).equals(text)) return;
    Files.createDirectories(out.getParent());
    Files.writeString(out, text);
  }

  interface NameFilter { boolean accept(String name); }

  static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry z; (z = in.getNextEntry()) != null; ) {
        if (z.isDirectory() || !filter.accept(z.getName())) continue;
        // An entry whose normalized path leaves dest, such as ../x, is skipped.
        Path out = dest.resolve(z.getName()).normalize();
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      // Reverse path order puts every entry before the folder holding it, so each folder is empty
      // when deleted.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
