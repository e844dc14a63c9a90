// Build step run by gmavenplus before compiling: adds stubs/ to the sources, puts each
// AAR's classes on Maven's class paths, writes the libraries' R classes from their R.txt, and packs the
// app's resources.ap_ (manifest + the libraries' value resources) with Debian's aapt for Robolectric.
import groovy.xml.XmlSlurper
import java.util.zip.*
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def base = project.basedir

def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir()
project.addCompileSourceRoot(rDir.path)
if (new File(base, 'stubs').exists()) project.addCompileSourceRoot(new File(base, 'stubs').path)

// AARs: classes.jar (merged with libs/*.jar) takes the AAR's place on the class path.
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def aarDir = new File(target, 'aars')
aarDir.mkdirs()
def libs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def zip = new ZipFile(a.file)
    def jar = new File(aarDir, "${a.artifactId}-${a.version}.jar")
    if (!jar.exists()) {
        def names = [] as Set
        new ZipOutputStream(new FileOutputStream(jar)).withCloseable { zos ->
            zip.entries().findAll { it.name == 'classes.jar' || it.name ==~ /libs\/.*\.jar/ }.each { e ->
                def zin = new ZipInputStream(zip.getInputStream(e))
                for (def ze = zin.nextEntry; ze != null; ze = zin.nextEntry) {
                    if (names.add(ze.name)) { zos.putNextEntry(new ZipEntry(ze.name)); zin.transferTo(zos); zos.closeEntry() }
                }
            }
        }
    }
    def text = { n -> def e = zip.getEntry(n); e ? zip.getInputStream(e).getText('UTF-8') : null }
    libs << [pkg: new XmlSlurper().parseText(text('AndroidManifest.xml')).@package.text(),
             rtxt: text('R.txt') ?: '', values: text('res/values/values.xml')]
    a.file = jar
    a.artifactHandler = handler
}

// One id per resource type and name across all libraries; the value types packed by aapt come first.
def compiled = ['bool', 'integer', 'plurals', 'string']
def typeIds = [:]
compiled.each { typeIds[it] = typeIds.size() + 2 }
def ids = [:], counts = [:]
def idOf = { String type, String name ->
    def key = type + '/' + name
    if (!ids.containsKey(key)) {
        if (!typeIds.containsKey(type)) typeIds[type] = typeIds.size() + 2
        def n = counts[type] ?: 0
        counts[type] = n + 1
        ids[key] = 0x7f000000 | (typeIds[type] << 16) | n
    }
    ids[key]
}
def rClasses = [:].withDefault { [:].withDefault { [] as LinkedHashSet } }
libs.each { lib ->
    def attrs = [:]
    lib.rtxt.eachLine { l -> def p = l.split(' '); if (p[0] == 'int' && p[1] == 'attr') attrs[p[3]] = p[2] }
    def classes = rClasses[lib.pkg]
    lib.rtxt.eachLine { l ->
        def p = l.split(' ', 4)
        if (p.length < 4) return
        if (p[0] == 'int[]') {
            def items = p[3].replaceAll(/[{}]/, '').split(',')*.trim().findAll().collect { v -> attrs[v] ? idOf('attr', attrs[v]) : Integer.decode(v) }
            classes[p[1]] << "public static final int[] ${p[2]} = { ${items.collect { String.format('0x%08x', it) }.join(', ')} };"
        } else if (p[1] == 'styleable') {
            classes[p[1]] << "public static final int ${p[2]} = ${p[3]};"
        } else {
            classes[p[1]] << String.format('public static final int %s = 0x%08x;', p[2], idOf(p[1], p[2]))
        }
    }
}
rClasses.each { pkg, classes ->
    def file = new File(rDir, pkg.replace('.', '/') + '/R.java')
    file.parentFile.mkdirs()
    file.text = "package ${pkg};\npublic final class R {\n" +
        classes.collect { t, fields -> "  public static final class $t {\n    ${fields.join('\n    ')}\n  }" }.join('\n') + '\n}\n'
}

// resources.ap_: the manifest plus the libraries' value resources, held at their ids by public.xml.
def dbf = DocumentBuilderFactory.newInstance()
dbf.namespaceAware = true
def doc = dbf.newDocumentBuilder().newDocument()
def root = doc.appendChild(doc.createElement('resources'))
def pub = new StringBuilder('<resources>\n')
def seen = [] as Set
libs.findAll { it.values }.each { lib ->
    def nodes = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(lib.values.getBytes('UTF-8'))).documentElement.childNodes
    (0..<nodes.length).collect { nodes.item(it) }.findAll { it.nodeType == 1 && it.localName in compiled }.each { n ->
        def name = n.getAttribute('name')
        if (seen.add(n.localName + '/' + name)) {
            root.appendChild(doc.importNode(n, true))
            pub << String.format('<public type="%s" name="%s" id="0x%08x"/>\n', n.localName, name, idOf(n.localName, name))
        }
    }
}
def res = new File(target, 'res/values')
res.mkdirs()
TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(new File(res, 'values.xml')))
new File(res, 'public.xml').text = pub.append('</resources>\n').toString()
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def apk = new File(target, 'resources.ap_')
def aapt = ['aapt', 'package', '-f', '-M', manifest.path, '-S', res.parent, '-I',
            '/usr/share/android-framework-res/framework-res.apk', '-F', apk.path].execute()
aapt.waitForProcessOutput(System.out, System.err)
if (aapt.exitValue() != 0) throw new IllegalStateException('aapt failed')
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=de.garlavio.app\n"
