/*
 * Runs an ordered list of AST visitors over a compilation unit, one full traversal per visitor.
 * Callers can add, remove or clear visitors between runs. An exception in one visitor is reported
 * through doFail and does not stop the visitors after it.
 */
package com.mivaro.eclipse.aop.ast.compilationunit.processor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * 使用ASTVisitor遍历compilationunit
 */
public class ASTCompilationUnitProcessorWithVisitor implements ASTCompilationUnitProcessor
{
    /**
     * visitor仓库(保证访问有序)
     */
   private List<ASTVisitor> visitorRepos = new ArrayList<ASTVisitor>();
   
   
   /*-------------------------------------------- constructor start -------------------------------------------*/
   
   /**
    * 构造函数
    * @param visitorList
    */
   public ASTCompilationUnitProcessorWithVisitor(List<ASTVisitor> visitorList){
	   // Keeps the caller's list object itself, so later changes made through this processor or by
	   // the caller show up in both.
	   this.visitorRepos = visitorList;
   }
   
   /**
    * 构造函数
    * @param visitorArray
    */
  public ASTCompilationUnitProcessorWithVisitor(ASTVisitor... visitorArray){
	  for (ASTVisitor visitor : visitorArray) {
		this.visitorRepos.add(visitor);
	  }
  
  }
   /*-------------------------------------------- constructor end -------------------------------------------*/
  /**
   * 清空visitor仓库
   */
  public void clearVisitors(){
	  visitorRepos.clear();
  }
  
  /**
   * 执行异常时的处理
   */
  protected void doFail(String msg){};

  @Override
  public void process(CompilationUnit unit){
    
      for (ASTVisitor visitor : visitorRepos)
      {
    	  // The catch sits inside the loop, so an exception ends only that visitor's traversal.
    	  // With the default empty doFail the message is dropped.
    	  try {
    		  unit.accept(visitor);
    	  } catch (Exception e) {
    		  doFail(e.getMessage());
    	  }
      }
  }
  
  /**
   * 注册visitor
   */
  public void registorVisitor(ASTVisitor visitor){
	  // Duplicates are allowed, so a visitor registered twice runs twice per unit; removeVisitor
	  // drops only its first occurrence.
	  visitorRepos.add(visitor);
  }
  
  /**
   * 移除visitor
   */
  public void removeVisitor(ASTVisitor visitor){
	  visitorRepos.remove(visitor);
  }
}
