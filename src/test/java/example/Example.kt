/*
 * Runs closeResource on an executor with one queued task, a string reader and a plain string,
 * printing whether the executor terminated and catching the string's rejection.
 */
package example

import java.io.StringReader
import java.util.concurrent.Executors

fun main() {
    println(setOf("a", "b"))
    val executor = Executors.newSingleThreadExecutor()
    executor.execute { println("task ran") }
    closeResource(executor)
    // Printed after closeResource returns, so it shows whether closing waited for the queued task.
    println("executor terminated: " + executor.isTerminated)
    closeResource(StringReader("text"))
    try {
        closeResource("text")
    } catch (e: IllegalArgumentException) {
        println("closeResource(\"text\") refused: $e")
    }
}
