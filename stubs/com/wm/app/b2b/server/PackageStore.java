// Stand-in for the host server's package store: node files under the package's folder.
package com.wm.app.b2b.server;

import com.wm.lang.ns.NSName;
import com.wm.util.Values;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PackageStore {

    private final File root;

    PackageStore(File root) {
        this.root = root;
    }

    public void addToNode(NSName name, String fileName, Values vals) throws IOException {
        File dir = new File(root, name.getFullName().replace('.', '/').replace(':', '/'));
        dir.mkdirs();
        // This stub writes the values with Java serialization, unlike the host server, whose
        // node.ndf files hold the values as XML.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName)))) {
            out.writeObject(vals);
        }
    }

    List<Values> readNodes(String fileName) throws IOException, ClassNotFoundException {
        List<Values> nodes = new ArrayList<Values>();
        if (!root.isDirectory()) {
            return nodes;
        }
        List<Path> files;
        try (Stream<Path> paths = Files.walk(root.toPath())) {
            files = paths.filter(p -> p.getFileName().toString().equals(fileName)).sorted()
                    .collect(Collectors.toList());
        }
        for (Path file : files) {
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                nodes.add((Values) in.readObject());
            }
        }
        return nodes;
    }
}
