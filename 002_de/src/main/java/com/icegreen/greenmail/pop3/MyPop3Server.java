/*
 * Runs a POP3 server that gives each accepted socket a Pop3Handler built from a new
 * MyPop3CommandRegistry and the shared user manager. Its listening socket is SSL or plain,
 * depending on the setup's secure flag.
 */
package com.icegreen.greenmail.pop3;

import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.server.ProtocolHandler;
import com.icegreen.greenmail.util.ServerSetup;

import de.prinotor.puppetry.controller.mail.SslSocketFactoryProvider;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import lombok.SneakyThrows;

public class MyPop3Server extends Pop3Server {
    public MyPop3Server(ServerSetup setup, Managers managers) {
        super(setup, managers);
    }

    @Override
    protected ProtocolHandler createProtocolHandler(Socket socket) {
        // A new registry is made for each connection, so its command instances are not shared
        // between connections.
        return new Pop3Handler(new MyPop3CommandRegistry(), this.managers.getUserManager(), socket);
    }

    public Managers getManagers() {
        return managers;
    }

    @Override
    @SneakyThrows
    protected ServerSocket openServerSocket() {
        ServerSocket s;
        if (setup.isSecure()) {
            // Secure socket handling
            s = SslSocketFactoryProvider.getServerSocketFactory().createServerSocket();
        } else {
            s = new ServerSocket();
        }
        // Address reuse is set before binding, because Java leaves its effect undefined once the
        // socket is already bound.
        s.setReuseAddress(true);
        try {
            s.bind(new InetSocketAddress(bindTo, setup.getPort()));
        } catch (IOException initialException) {
            try {
                s.close();
            } catch (IOException e) {
                log.trace("Ignoring attempt to close connection", e);
            }
            throw initialException;
        }

        return s;
    }
}
