/*
 * Redirects both the root path and bare /f3 to /f3/index.do, so either entry point lands on the
 * same page.
 */
package com.zw.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class CommonController
{
    @RequestMapping("/")
    public String index()
    {
        return "redirect:/f3/index.do";
    }

    @RequestMapping("/f3")
    public String indexF3()
    {
        return "redirect:/f3/index.do";
    }
}
