/*
 * Base visitor that selects method calls by declaring class, method name and, optionally, argument
 * types, then hands each match to a subclass's doVisit. visit builds a MethodInvocationContext
 * from the node and checks it with accept. The result of doVisit then decides whether the call's
 * children are visited.
 */
package com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor;

import com.mivaro.eclipse.aop.ast.context.MethodInvocationContext;
import com.mivaro.eclipse.aop.ast.util.ASTUtil;
import com.mivaro.eclipse.aop.ast.util.StringUtil;

import java.util.List;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.MethodInvocation;

/**
 * 遍历methodInvocation的visitor
 */
public abstract class AbstractASTMethodInvocationVisitor extends ASTVisitor
{
	
	/*-------------------------------------------- 判断target的方法及类名(入参为Visitor初始化) start -------------------------------------------*/
	/**
	 * 获取声明所属类名
	 */
    abstract public List<String> getDeclaringClassName();
    
    /**
     * 获取ArgsType
     */
    protected List<String> getArgsType()
    {
        return null;
    }
    
    /**
     * 获取声明方法名
     */
    abstract public String getDeclaringMethodName();
    /*-------------------------------------------- 判断target的方法及类名(入参为Visitor初始化) end -------------------------------------------*/
    
    
    @Override
    public boolean visit(MethodInvocation node)
    {
    	MethodInvocationContext context = assembleContext(node);
        // A call that does not match returns true, so traversal continues into its children. If
        // doVisit throws, the message goes to doFail and visit returns false, which skips that
        // node's children.
        if (accept(context)){
        	try {
        	   return doVisit(context);
			} catch (Exception e) {
				doFail(e.getMessage());
				return false;
			}
        }
        return true;
    }
    
    /**
     * 执行异常时的处理
     */
    protected void doFail(String msg){}
    
    protected boolean accept(MethodInvocationContext context){
    	
    	ASTUtil.NamePair declaringName = context.getDeclaringClassDetail();
    	
    	/*===== 判断方法名称及所属类名 =====*/
    	// 初始化visitor时提供的方法名与所属类名
    	List<String> targetDeclaringClassNameList = getDeclaringClassName();
    	String targetDeclaringMethodName = getDeclaringMethodName();
    	
    	// 当前context的方法名与所属类名
    	String contextDeclaringClass = declaringName != null ? declaringName.getArgsType() : null;
    	String contextDeclaringMethodName = context.getMethodName();
    	
    	// A null declaring detail fails here before the class list is consulted, so doVisit can
    	// rely on getDeclaringClassDetail being non-null.
    	if(declaringName == null || ! targetDeclaringClassNameList.contains(contextDeclaringClass)
    					 || ! StringUtil.equals(contextDeclaringMethodName, targetDeclaringMethodName) ){
    		return false;
    	}
    	
    	/*===== 判断方法声明参数的类型、个数 =====*/
    	List<String> targetArgsType = getArgsType();
    	// 初始化visitor时没有指定参数类型
    	if(targetArgsType == null){
    		// With no argument types given, any argument list matches, including an empty one.
    		return true;
    	}
    	
    	List<ASTUtil.NamePair> methodArgsDetail = context.getMethodArgsDetail();
    	// 参数为空(约束参数必须指定)、个数不等
    	if(methodArgsDetail == null || methodArgsDetail.size() != targetArgsType.size()){
    		return false;
    	}
    	
    	// 每个参数类型都须与第一个指定类型相同
    	for (ASTUtil.NamePair namePair : methodArgsDetail) {
			// Every argument is compared with the first listed type only; the target list's size
			// only sets the count. For targets [int, int], a call with int, String passes the
			// count check, then fails on String. An empty target list matches only an empty
			// argument detail.
			if(!StringUtil.equals(namePair.getArgsType(), targetArgsType.get(0))){
				return false;
			}
		}
    	return true;
    }
    
    /**
     * 组装访问上下文
     * @param node 方法调用节点
     * @return 访问上下文
     */
    public MethodInvocationContext assembleContext(MethodInvocation node){
    	// Collects everything accept and doVisit read. The resolved binding is null when the AST
    	// was parsed without bindings.
    	MethodInvocationContext methodInvocationContext = new MethodInvocationContext();
    	ASTUtil.NamePair declaringNamePair = ASTUtil.findDeclaringClassDetail(node);
    	List<ASTUtil.NamePair> methodArgsDetail = ASTUtil.findMethodArgsDetail(node);
    	methodInvocationContext.setDeclaringClassDetail(declaringNamePair);
    	methodInvocationContext.setMb(node.resolveMethodBinding());
    	methodInvocationContext.setMethodArgsDetail(methodArgsDetail);
    	methodInvocationContext.setNode(node);
    	// On a SimpleName the fully qualified name is just the identifier, such as execute.
    	methodInvocationContext.setMethodName(node.getName().getFullyQualifiedName());
    	return methodInvocationContext;
    }
    
    /**
     * 具体遍历逻辑由子类实现
     */
    public abstract boolean doVisit(MethodInvocationContext context);
}
