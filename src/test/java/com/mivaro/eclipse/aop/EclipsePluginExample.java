package com.mivaro.eclipse.aop;

import com.mivaro.eclipse.aop.ast.actions.ProjectProcessAction;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Plays the running Eclipse for the plug-in's command: the project folder given as the argument is
 * the selected project, handed to {@link ProjectProcessAction} in the command's context as Eclipse
 * does, and the host waits for the plug-in's background job before it quits. The handler does the
 * rest. Usage: EclipsePluginExample PROJECT_FOLDER (the folder's .classpath names its sources and jars).
 */
public class EclipsePluginExample {

    public static void main(String[] args) throws Exception {
        // args[0] is required; without it this throws ArrayIndexOutOfBoundsException.
        run(new File(args[0]));
        System.out.println("processed " + new File(args[0]).getAbsolutePath());
    }

    public static void run(File folder) throws Exception {
        // Eclipse's command context: the current selection is the default variable
        EvaluationContext context = new EvaluationContext(null, Collections.singletonList(folderProject(folder)));
        // Command and trigger are null; only the context carries anything.
        new ProjectProcessAction().execute(new ExecutionEvent(null, Collections.emptyMap(), null, context));
        // A null family matches every job, so run() returns only after all scheduled jobs have
        // finished.
        Job.getJobManager().join(null, null);
    }

    /** The workspace's project for the folder, answering only what the handler asks of it. */
    private static IProject folderProject(final File folder) {
        // Any other method throws, so a call the handler makes beyond these three fails at once
        // instead of returning null.
        return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] {IProject.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object project, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "getProject":
                                // The proxy itself, so a project's getProject() is the same
                                // object.
                                return project;
                            case "getLocation":
                                // Absolute, so the location does not depend on the working
                                // directory.
                                return Path.fromOSString(folder.getAbsolutePath());
                            case "refreshLocal": // no workspace to bring in step: the folder is the project
                                return null;
                            default:
                                throw new UnsupportedOperationException(method.getName());
                        }
                    }
                });
    }
}
