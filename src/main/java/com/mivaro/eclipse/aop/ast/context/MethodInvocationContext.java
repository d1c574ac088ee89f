package com.mivaro.eclipse.aop.ast.context;

import com.mivaro.eclipse.aop.ast.util.ASTUtil;

import java.util.List;

import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.MethodInvocation;

/**
 * 方法调用的访问上下文：调用节点、方法名、接收者(名称与类型)、参数明细
 */
public class MethodInvocationContext
{
    /**
     * 方法调用节点
     */
    private MethodInvocation node;

    /**
     * 方法名
     */
    private String methodName;

    /**
     * 接收者的变量名与声明类型
     */
    private ASTUtil.NamePair declaringClassDetail;

    /**
     * 参数的变量名与类型
     */
    private List<ASTUtil.NamePair> methodArgsDetail;

    /**
     * 方法绑定(解析失败时为null)
     */
    private IMethodBinding mb;

    /**
     * A plain holder; every field stays null until its setter runs, so readers must allow null on
     * any of them.
     */
    public MethodInvocation getNode()
    {
        return node;
    }

    /**
     * Stored as given; no other field is derived from it, so methodName and the details must be
     * set to match this node.
     */
    public void setNode(MethodInvocation node)
    {
        this.node = node;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }

    public ASTUtil.NamePair getDeclaringClassDetail()
    {
        return declaringClassDetail;
    }

    public void setDeclaringClassDetail(ASTUtil.NamePair declaringClassDetail)
    {
        this.declaringClassDetail = declaringClassDetail;
    }

    public List<ASTUtil.NamePair> getMethodArgsDetail()
    {
        return methodArgsDetail;
    }

    public void setMethodArgsDetail(List<ASTUtil.NamePair> methodArgsDetail)
    {
        this.methodArgsDetail = methodArgsDetail;
    }

    public void setMb(IMethodBinding mb)
    {
        this.mb = mb;
    }
}
