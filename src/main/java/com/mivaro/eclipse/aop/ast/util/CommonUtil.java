package com.mivaro.eclipse.aop.ast.util;

import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;

/**
 * 插件公共工具
 */
public class CommonUtil
{
    /**
     * 取得当前选中的项目。
     * 执行命令时，Eclipse把当前选择放在事件的应用上下文中(默认变量为选中元素的集合)；
     * 取第一个选中元素(资源或可适配为资源的元素，如Java项目)所在的项目，没有选中资源时返回null。
     */
    public static IProject getCurrentProject(ExecutionEvent event)
    {
        Object context = event.getApplicationContext();
        if (!(context instanceof IEvaluationContext))
        {
            return null;
        }
        // Any default variable that is not Iterable gives null.
        Object selection = ((IEvaluationContext) context).getDefaultVariable();
        if (!(selection instanceof Iterable))
        {
            return null;
        }
        Iterator<?> elements = ((Iterable<?>) selection).iterator();
        // Only the first selected element counts. If it does not adapt to a resource, the result
        // is null even when later elements are projects.
        IResource resource = elements.hasNext() ? Adapters.adapt(elements.next(), IResource.class) : null;
        return resource == null ? null : resource.getProject();
    }
}
