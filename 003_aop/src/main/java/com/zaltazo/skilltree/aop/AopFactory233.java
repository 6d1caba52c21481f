/*
 * Exposes two shared Aop instances as interface constants, taken from AopByJdk233 and
 * AopByCglib233.
 */
package com.zaltazo.skilltree.aop;

import com.zaltazo.skilltree.aop.proxy.Aop;
import com.zaltazo.skilltree.aop.proxy.impl.AopByCglib233;
import com.zaltazo.skilltree.aop.proxy.impl.AopByJdk233;

public interface AopFactory233 {

    Aop JDK = AopByJdk233.singleton;

    Aop CGLIB = AopByCglib233.singleton;

}
