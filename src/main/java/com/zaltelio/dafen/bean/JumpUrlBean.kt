/*
 * Holds one mutable integer status, which starts at zero.
 */
package com.zaltelio.dafen.bean

class JumpUrlBean {
    var status = 0
}
