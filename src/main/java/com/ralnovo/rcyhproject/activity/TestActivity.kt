package com.ralnovo.rcyhproject.activity

/**
 * Prints 3 with no trailing newline.
 */
fun main(args: Array<String>) {
    test(1, 2)
}

fun test(i: Int, j: Int) {
    print(i + j)
}

/**
 * Returns the sum instead of printing it; Int overflow wraps.
 */
fun sum(a: Int,b: Int): Int{
    return a + b
}
