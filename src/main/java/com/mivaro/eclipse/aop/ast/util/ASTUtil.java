package com.mivaro.eclipse.aop.ast.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.ThisExpression;

/**
 * AST工具
 */
public class ASTUtil
{
    /**
     * 变量名与其类型(全限定类名)
     */
    public static class NamePair
    {
        /**
         * NamePair is immutable. argsType is null when the type could not be resolved.
         */
        private final String argsName;

        private final String argsType;

        public NamePair(String argsName, String argsType)
        {
            this.argsName = argsName;
            this.argsType = argsType;
        }

        public String getArgsName()
        {
            return argsName;
        }

        public String getArgsType()
        {
            return argsType;
        }
    }

    /**
     * 取得方法调用的接收者：变量名与声明类型(如 client.execute(get) 中的 client 与 HttpClient)。
     * 没有接收者、接收者不是变量(this.x 取 x)或其类型无法解析时返回null。
     */
    public static NamePair findDeclaringClassDetail(MethodInvocation node)
    {
        // An unqualified call such as foo() has a null expression; namePairOf returns null for it,
        // so the result is null.
        NamePair namePair = namePairOf(node.getExpression());
        return namePair == null || namePair.getArgsType() == null ? null : namePair;
    }

    /**
     * 取得方法调用每个参数的变量名与类型(类型无法解析时为null)。
     * 有参数不是变量(字面量、表达式等)时返回null；没有参数时返回空列表。
     */
    @SuppressWarnings("unchecked")
    public static List<NamePair> findMethodArgsDetail(MethodInvocation node)
    {
        List<NamePair> methodArgsDetail = new ArrayList<NamePair>();
        // All or nothing: one argument that is not a variable discards the whole list. Callers can
        // therefore tell a call with no arguments (empty list) from an unsupported call (null).
        for (Expression argument : (List<Expression>) node.arguments())
        {
            NamePair namePair = namePairOf(argument);
            if (namePair == null)
            {
                return null;
            }
            methodArgsDetail.add(namePair);
        }
        return methodArgsDetail;
    }

    /**
     * 给节点所在的编译单元添加import声明(已有时不重复添加)
     */
    @SuppressWarnings("unchecked")
    public static void addImportDeclaration(ASTNode node, String importName)
    {
        CompilationUnit unit = (CompilationUnit) node.getRoot();
        for (ImportDeclaration declaration : (List<ImportDeclaration>) unit.imports())
        {
            // Static and on-demand imports never match. An existing "import a.b.*" therefore still
            // leads to a separate single-type import of a.b.X.
            if (!declaration.isStatic() && !declaration.isOnDemand()
                    && importName.equals(declaration.getName().getFullyQualifiedName()))
            {
                return;
            }
        }
        AST ast = unit.getAST();
        ImportDeclaration declaration = ast.newImportDeclaration();
        // newName throws IllegalArgumentException when importName is not a valid Java name.
        declaration.setName(ast.newName(importName));
        unit.imports().add(declaration);
    }

    /**
     * 变量(name 或 this.name)的名称与类型；不是变量时返回null
     */
    private static NamePair namePairOf(Expression expression)
    {
        String name = null;
        if (expression instanceof SimpleName)
        {
            name = ((SimpleName) expression).getIdentifier();
        }
        else if (expression instanceof FieldAccess && ((FieldAccess) expression).getExpression() instanceof ThisExpression)
        {
            name = ((FieldAccess) expression).getName().getIdentifier();
        }
        if (name == null)
        {
            return null;
        }
        ITypeBinding type = expression.resolveTypeBinding();
        // The erasure drops type arguments: a List<String> variable yields java.util.List.
        return new NamePair(name, type == null ? null : type.getErasure().getQualifiedName());
    }
}
