package com.rentetra;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Runs the dictionary stand-in of stubs/ (dictionary.DictionaryServer) in its own process on the
 * port and key store that the build names, which is where oxford.url points the app.
 */
class Dictionary implements AutoCloseable {
    private final Process process;
    private final BufferedReader output;

    Dictionary() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "-cp", System.getProperty("dictionary.classes"), "dictionary.DictionaryServer",
                System.getProperty("dictionary.port"), System.getProperty("dictionary.store"))
                .redirectErrorStream(true).start();
        output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = output.readLine()) != null && !line.equals("ready")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IllegalStateException("the dictionary stand-in did not start");
        }
    }

    @Override
    public void close() throws Exception {
        process.getOutputStream().close();
        process.waitFor();
    }

    /** Waits for the stand-in's next answer, such as "404 xyz". */
    String awaitAnswer() throws Exception {
        return output.readLine();
    }
}
