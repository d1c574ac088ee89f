package com.mivaro.eclipse.aop.ast.handle;

import com.mivaro.eclipse.aop.ast.compilationunit.processor.ASTCompilationUnitProcessor;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FileASTRequestor;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 在后台任务(带进度)中处理项目的全部Java源文件：
 * 按项目的构建路径(.classpath 中的源目录与库)解析每个文件，交给处理器改写AST，
 * 有改动的文件写回磁盘，最后刷新项目。
 */
public class ProgressMonitorASTHandle
{
    private static final String PLUGIN_ID = "com.mivaro.eclipse.aop";

    /**
     * 源文件编码
     */
    private static final Charset ENCODING = Charset.forName("UTF-8");

    /**
     * 编译单元处理器
     */
    private ASTCompilationUnitProcessor cuProcessor;

    public void setCuProcessor(ASTCompilationUnitProcessor cuProcessor)
    {
        this.cuProcessor = cuProcessor;
    }

    /**
     * 启动处理项目的后台任务
     */
    public void execute(final IProject project)
    {
        // The job runs on a background thread and execute returns at once; failures reach the user
        // only as the job's ERROR status, never as exceptions to the caller.
        Job job = new Job("AOP处理项目")
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                try
                {
                    process(project, monitor);
                    return Status.OK_STATUS;
                }
                catch (Exception e)
                {
                    // Any exception ends the whole run, including one thrown for a single file
                    // from acceptAST. Files written before it keep their changes, and refreshLocal
                    // is not reached.
                    return new Status(IStatus.ERROR, PLUGIN_ID, "AOP处理失败: " + e.getMessage(), e);
                }
            }
        };
        job.schedule();
    }

    /**
     * 解析、改写并写回项目的Java源文件
     */
    private void process(IProject project, IProgressMonitor monitor) throws Exception
    {
        File root = project.getLocation().toFile();
        List<String> sourceRoots = new ArrayList<String>();
        List<String> libraries = new ArrayList<String>();
        readClasspath(root, sourceRoots, libraries);

        List<String> files = new ArrayList<String>();
        for (String sourceRoot : sourceRoots)
        {
            collectJavaFiles(new File(sourceRoot), files);
        }
        // createASTs takes one encoding per file, so this array must match files in length and
        // order.
        String[] encodings = new String[files.size()];
        Arrays.fill(encodings, ENCODING.name());

        final Map<String, String> options = new HashMap<String, String>();
        // Compliance is fixed at 1.8 whatever the project's own settings. The same map is later
        // given to unit.rewrite.
        JavaCore.setComplianceOptions(JavaCore.VERSION_1_8, options);
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        parser.setKind(ASTParser.K_COMPILATION_UNIT);
        parser.setCompilerOptions(options);
        // ASTUtil needs bindings to resolve receiver and argument types; without them every type
        // comes back null.
        parser.setResolveBindings(true);
        String[] sourcepath = sourceRoots.toArray(new String[sourceRoots.size()]);
        String[] sourcepathEncodings = new String[sourcepath.length];
        Arrays.fill(sourcepathEncodings, ENCODING.name());
        // The final true adds the running VM's boot classpath, so JDK types resolve even though
        // only lib entries reach the library list.
        parser.setEnvironment(libraries.toArray(new String[libraries.size()]), sourcepath, sourcepathEncodings, true);
        // No binding keys are requested, only the listed files. The requestor is called once per
        // file, and the parser chooses the order.
        parser.createASTs(files.toArray(new String[files.size()]), encodings, new String[0], new FileASTRequestor()
        {
            @Override
            public void acceptAST(String sourceFilePath, CompilationUnit unit)
            {
                try
                {
                    rewrite(new File(sourceFilePath), unit, options);
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(sourceFilePath, e);
                }
            }
        }, monitor);
        // 文件是直接写到磁盘的，刷新后工作空间才能看到改动
        project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
    }

    /**
     * 让处理器改写编译单元，把改动应用到源文本；没有改动的文件不写
     */
    private void rewrite(File file, CompilationUnit unit, Map<String, String> options) throws Exception
    {
        // This must come before the processor runs, because unit.rewrite can only turn recorded
        // modifications into text edits.
        unit.recordModifications();
        cuProcessor.process(unit);
        // The file is read from disk again here. unit.rewrite maps node offsets onto this text, so
        // the file must not change between parsing and this point.
        IDocument document = new Document(new String(Files.readAllBytes(file.toPath()), ENCODING));
        TextEdit edits = unit.rewrite(document, options);
        // An edit with no children means the processor changed nothing, and the file is left
        // unwritten.
        if (!edits.hasChildren())
        {
            return;
        }
        edits.apply(document);
        Files.write(file.toPath(), document.get().getBytes(ENCODING));
    }

    /**
     * 读取项目的 .classpath：src 条目为源目录，lib 条目为库(相对路径相对于项目目录)。
     * 没有源目录时以整个项目目录为源目录。
     */
    private static void readClasspath(File root, List<String> sourceRoots, List<String> libraries) throws Exception
    {
        File classpath = new File(root, ".classpath");
        if (classpath.isFile())
        {
            // Only the kind and path attributes are used. Other kinds, such as con, var and
            // output, are skipped, so container libraries are not passed to the parser.
            NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(classpath)
                    .getElementsByTagName("classpathentry");
            for (int i = 0; i < entries.getLength(); i++)
            {
                Element entry = (Element) entries.item(i);
                File path = new File(entry.getAttribute("path"));
                if (!path.isAbsolute())
                {
                    path = new File(root, entry.getAttribute("path"));
                }
                if ("src".equals(entry.getAttribute("kind")))
                {
                    sourceRoots.add(path.getPath());
                }
                else if ("lib".equals(entry.getAttribute("kind")))
                {
                    libraries.add(path.getPath());
                }
            }
        }
        // With no .classpath, or one without src entries, every .java file under the project
        // directory is parsed.
        if (sourceRoots.isEmpty())
        {
            sourceRoots.add(root.getPath());
        }
    }

    /**
     * 收集目录下的全部Java源文件
     */
    private static void collectJavaFiles(File dir, List<String> files)
    {
        // listFiles returns null for a missing or unreadable directory, for example a src entry
        // whose folder does not exist; that root then adds no files.
        File[] children = dir.listFiles();
        if (children == null)
        {
            return;
        }
        for (File child : children)
        {
            if (child.isDirectory())
            {
                collectJavaFiles(child, files);
            }
            else if (child.getName().endsWith(".java"))
            {
                files.add(child.getPath());
            }
        }
    }
}
