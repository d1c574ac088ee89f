/*
 * Eclipse command handler that rewrites the selected project's sources. It finds the current
 * project, builds one processor that holds the three rewriting visitors, and hands the project to
 * a progress-monitored handle to run.
 */
package com.mivaro.eclipse.aop.ast.actions;

import com.mivaro.eclipse.aop.ast.compilationunit.processor.ASTCompilationUnitProcessorWithVisitor;
import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.HttpClientAOPVisitor;
import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.URLConnectionAOPVisitor;
import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.WebViewAOPVisitor;
import com.mivaro.eclipse.aop.ast.handle.ProgressMonitorASTHandle;
import com.mivaro.eclipse.aop.ast.util.CommonUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IProject;

public class ProjectProcessAction extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		IProject project = CommonUtil.getCurrentProject(event);
		final ProgressMonitorASTHandle astHandle = new ProgressMonitorASTHandle();
		// Order matters here. Each visitor walks the whole unit before the next one starts, so the
		// URLConnection and WebView visitors see the tree as the HttpClient pass left it.
		astHandle.setCuProcessor(new ASTCompilationUnitProcessorWithVisitor(
							new HttpClientAOPVisitor(),
							new URLConnectionAOPVisitor(),
							new WebViewAOPVisitor()));
		astHandle.execute(project);
		return null;
	}

}
