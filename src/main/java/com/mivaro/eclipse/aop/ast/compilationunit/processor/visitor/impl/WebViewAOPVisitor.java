/*
 * Rewrites loadUrl calls on android.webkit.WebView into static calls on SNInstrumentation and adds
 * that import. webView.loadUrl(u) becomes SNInstrumentation.loadUrl(n, u), where n is the
 * declaring detail's getArgsName. Returning false keeps this visitor out of the rewritten call's
 * arguments.
 */
package com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl;

import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.AbstractASTMethodInvocationVisitor;
import com.mivaro.eclipse.aop.ast.context.MethodInvocationContext;
import com.mivaro.eclipse.aop.ast.util.ASTUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodInvocation;

/**
 * 修改loadUrl方法
 *
 */
public class WebViewAOPVisitor extends AbstractASTMethodInvocationVisitor{

	/**
	 * 要添加的import声明
	 */
	private static final String ADD_IMPORT_DECLARATION       = "com.mivaro.statistics.tools.SNInstrumentation";
	
	/**
	 * 旧方法名
	 */
    private static final String OLD_METHOD_NAME = "loadUrl";
    
    /**
     * 旧类名
     */
    private static final List<String> oldClassName = new ArrayList<>();
    
    /**
     * 新类名
     */
    private static final String REPLACE_DECLARING_CLASS    = "SNInstrumentation";
    
    static
    {
        // Matches only calls whose declaring type string is exactly this name; getArgsType on the
        // declaring detail supplies that string.
        oldClassName.add("android.webkit.WebView");
    }
    
    @SuppressWarnings("unchecked")
    @Override
	public boolean doVisit(MethodInvocationContext context) {
    	MethodInvocation node = context.getNode();
    	AST ast = node.getAST();
    	ASTUtil.NamePair declaringClassDetail = context.getDeclaringClassDetail();
    	// accept has already rejected a null declaring detail, so declaringClassDetail is always
    	// set by the time this line runs.
    	node.setExpression(ast.newSimpleName(REPLACE_DECLARING_CLASS));
    	node.setName(ast.newSimpleName(context.getMethodName()));
    	// Each argument is kept as written (a plain name or any expression), after the receiver.
    	List<Expression> args = new ArrayList<Expression>(node.arguments());
    	// The arguments were copied first because clearing detaches them; they are appended again
    	// after the new first argument.
    	node.arguments().clear();
    	// An invalid identifier here makes newSimpleName throw IllegalArgumentException, which
    	// visit passes to doFail.
    	node.arguments().add(ast.newSimpleName(declaringClassDetail.getArgsName()));
    	node.arguments().addAll(args);

		// 添加必要的import
    	ASTUtil.addImportDeclaration(node,ADD_IMPORT_DECLARATION);

		// 不再遍历目标节点下面的结点
        return false;
	}

	@Override
	public List<String> getDeclaringClassName() {
		return oldClassName;
	}

	@Override
	public String getDeclaringMethodName() {
		return OLD_METHOD_NAME;
	}
}
