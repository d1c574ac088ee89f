package com.mivaro.eclipse.aop.ast.compilationunit.processor;

import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * CompilationUnit处理器
 */
public interface ASTCompilationUnitProcessor
{
    /**
     * 处理CompilationUnit
     */
    public void process(CompilationUnit unit);
}
