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
        oldClassName.add("android.webkit.WebView");
    }
    
    /**
     * Rewrites webView.loadUrl(...) into SNInstrumentation.loadUrl(webView, ...).
     */
    @SuppressWarnings("unchecked")
    @Override
	public boolean doVisit(MethodInvocationContext context) {
    	MethodInvocation node = context.getNode();
    	AST ast = node.getAST();
    	ASTUtil.NamePair declaringClassDetail = context.getDeclaringClassDetail();
    	node.setExpression(ast.newSimpleName(REPLACE_DECLARING_CLASS));
    	node.setName(ast.newSimpleName(context.getMethodName()));
    	List<ASTUtil.NamePair> methodArgsDetail = context.getMethodArgsDetail();
    	
    	Expression urlarg = null;
    	// 如果没有方法参数明细，则保留原来的第一个入参
    	if(methodArgsDetail == null || methodArgsDetail.size() == 0)
    	{
    		// Saved before the clear below, since clearing would drop the original first argument;
    		// this assumes at least one argument exists.
    		urlarg = (Expression)node.arguments().get(0);
    	}
    	node.arguments().clear();
    	// The receiver goes first, rebuilt from its recorded name.
    	node.arguments().add(ast.newSimpleName(declaringClassDetail.getArgsName()));
    	
    	if(methodArgsDetail != null && methodArgsDetail.size() != 0)
    	{
    		for (ASTUtil.NamePair namePair : methodArgsDetail) {
    			node.arguments().add(ast.newSimpleName(namePair.getArgsName()));
    		}
    	}else{
    		// Without argument details, the original first argument is kept as an expression; any
    		// further arguments are dropped.
    		node.arguments().add(urlarg);
    	}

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
